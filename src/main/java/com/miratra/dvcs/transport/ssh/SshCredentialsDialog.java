package com.miratra.dvcs.transport.ssh;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import norterex.BaseDialog;
import norterex.BaseEditor;
import norterex.ButtonConsumer;
import norterex.CheckBoxField;
import norterex.CredentialStore;
import norterex.EditorValidator;
import norterex.FocusableTextEditor;
import norterex.GridBuilder;
import norterex.KeyFileAuthentication;
import norterex.LazyTextField;
import norterex.LicenseException;
import norterex.PasswordAccessCancelledException;
import norterex.PasswordUi;
import norterex.ProgressMonitor;
import norterex.SecureStorage;
import norterex.WidgetFactory;

/**
 * Asks for the SSH user name and the password, or the key file's passphrase when the known
 * credentials use a key file, and whether to store it. Results are only set after applyInput
 * accepts the input.
 */
public final class SshCredentialsDialog extends BaseDialog implements EditorValidator {
	@NotNull
	private final String host;
	private final String initialUserName;
	private final boolean userNameEditable;
	private final boolean storePassword;
	private final String initialPassword;
	@Nullable
	private final KeyFileAuthentication keyAuthentication;
	@NotNull
	private final PasswordUi passwordUi;
	private LazyTextField userNameField;
	private FocusableTextEditor passwordField;
	private CheckBoxField storeCheckbox;
	private String userName;
	private String password;
	private boolean passwordStored;

	/**
	 * credentials are the known credentials for host, or null; their key file is kept.
	 * credentialStore is where the created credentials go.
	 */
	public SshCredentialsDialog(@NotNull String host, String userName, boolean userNameEditable, boolean storePassword,
			String password, @Nullable SshCredentials credentials, @NotNull PasswordUi passwordUi,
			@NotNull CredentialStore credentialStore, @NotNull ProgressMonitor progressMonitor) {
		super(67696, buildTitle(host), "Provide the credentials for authenticating to the SSH server.", progressMonitor);
		this.host = host;
		this.initialUserName = userName;
		this.userNameEditable = userNameEditable;
		this.storePassword = storePassword;
		this.initialPassword = password;
		this.keyAuthentication = credentials != null ? credentials.getKeyAuthentication() : null;
		this.passwordUi = passwordUi;

		setTitle("Login");
		getOkButton().setText("Login");
	}

	@NotNull
	@Override
	protected Control createDialogArea(@NotNull Composite parent) {
		Composite panel = WidgetFactory.createComposite(parent);

		// Create widgets.

		userNameField = LazyTextField.createSingleLine("User name", panel);
		if (initialUserName != null) {
			userNameField.setText(initialUserName);
		}
		userNameField.getTextField().setEnabled(userNameEditable);
		passwordField = new FocusableTextEditor(keyAuthentication != null ? "Passphrase" : "Password", panel);
		if (initialPassword != null) {
			passwordField.setText(initialPassword);
		}
		storeCheckbox = new CheckBoxField(keyAuthentication != null ? "Store passphrase" : "Store password", panel);
		storeCheckbox.setSelected(storePassword);

		// validate below blocks login while the user name field has no value.
		getValidationBinder().apply(userNameField, this);

		ButtonConsumer enterConsumer = ButtonConsumer.create();
		userNameField.registerVisitor(enterConsumer);
		passwordField.registerVisitor(enterConsumer);
		storeCheckbox.registerVisitor(enterConsumer);
		enterConsumer.install();

		// Lay out widgets.

		GridBuilder builder = new GridBuilder(panel);
		builder.applyDialogMargins();
		builder.applyDefaultSpacing();
		builder.addFillColumn();
		// Rows 0 and 2 hold the fields, row 4 the checkbox; the rows between are spacers.
		builder.addRow();
		builder.addSpacerRow();
		builder.addRow();
		builder.addSpacerRow();
		builder.addRow();
		builder.add(userNameField, 0, 0);
		builder.add(passwordField, 2, 0);
		builder.add(storeCheckbox.createControl(), 4, 0);

		return panel;
	}

	@Override
	public void validate(@NotNull BaseEditor editor) throws LicenseException {
		if (userNameField.getValueOrNull() == null) {
			throw new LicenseException("A user name is required to login to the SSH server.");
		}
	}

	@Override
	protected void clearInput() {
		if (userNameField.getValueOrNull() == null) {
			userNameField.focus();
		} else {
			passwordField.focus();
		}
	}

	@Override
	protected boolean applyInput() {
		if (!isInputValid()) {
			return false;
		}

		userName = userNameField.getValue();
		password = passwordField.getValue();
		passwordStored = storeCheckbox.isSelected();
		return true;
	}

	/**
	 * Builds the credentials from the accepted input. With a key file the entered text is stored
	 * as its passphrase, otherwise as the password.
	 */
	@NotNull
	public SshCredentials createCredentials(@NotNull SecureStorage secureStorage) throws PasswordAccessCancelledException {
		SshCredentials credentials = new SshCredentials(secureStorage, host, userName, keyAuthentication);
		if (keyAuthentication != null) {
			keyAuthentication.storePassphrase(password, passwordStored, passwordUi);
		} else {
			credentials.setPassword(password, passwordStored, passwordUi);
		}
		return credentials;
	}

	private static String buildTitle(String host) {
		StringBuilder cs = new StringBuilder();
		cs.append("Login to '").append(host).append("'");
		return cs.toString();
	}
}
