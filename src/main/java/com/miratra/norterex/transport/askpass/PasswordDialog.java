/*
 * Login dialog asking for a password, with a "Store password" checkbox whose initial state the
 * caller chooses. Validation rejects a field with no value. On confirm, applyInput copies the
 * password and checkbox state into fields that getPassword and isPasswordStored return afterwards;
 * they stay null and false until then.
 */
package com.miratra.norterex.transport.askpass;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import norterex.BaseDialog;
import norterex.BaseEditor;
import norterex.ButtonConsumer;
import norterex.CheckBoxField;
import norterex.EditorValidator;
import norterex.FocusableTextEditor;
import norterex.GridBuilder;
import norterex.LicenseException;
import norterex.ProgressMonitor;
import norterex.WidgetFactory;

final class PasswordDialog extends BaseDialog implements EditorValidator {
	/**
	 * Only the checkbox's initial state; the user's final choice ends up in passwordStored.
	 */
	private final boolean storePassword;
	private FocusableTextEditor passwordField;
	private CheckBoxField storeCheckbox;
	private String password;
	private boolean passwordStored;

	public PasswordDialog(@NotNull String url, boolean storePassword, @NotNull ProgressMonitor progressMonitor) {
		super(67696, buildTitle(url), "Provide the credentials for authenticating to the repository.", progressMonitor);
		this.storePassword = storePassword;

		setTitle("Login");
		getOkButton().setText("Login");
	}

	@NotNull
	@Override
	protected Control createDialogArea(@NotNull Composite parent) {
		Composite panel = WidgetFactory.createComposite(parent);

		// Create widgets.

		passwordField = new FocusableTextEditor("Password", panel);
		storeCheckbox = new CheckBoxField("Store password", panel);
		storeCheckbox.setSelected(storePassword);

		// Registers validate as the password field's validator.
		getValidationBinder().apply(passwordField, this);

		ButtonConsumer enterConsumer = ButtonConsumer.create();
		passwordField.registerVisitor(enterConsumer);
		storeCheckbox.registerVisitor(enterConsumer);
		// One consumer is shared by both widgets and installed once both are registered.
		enterConsumer.install();

		// Lay out widgets.

		GridBuilder builder = new GridBuilder(panel);
		builder.applyDialogMargins();
		builder.applyDefaultSpacing();
		builder.addFillColumn();
		builder.addRow();
		// The spacer row separates the password row, added at 0, from the checkbox row, added at
		// 2.
		builder.addSpacerRow();
		builder.addRow();
		// Line with password.
		builder.add(passwordField, 0, 0);
		// Line with store button.
		builder.add(storeCheckbox.createControl(), 2, 2);

		return panel;
	}

	@Override
	public void validate(@NotNull BaseEditor editor) throws LicenseException {
		if (passwordField.getValueOrNull() == null) {
			throw new LicenseException("A password is required to login to the repository.");
		}
	}

	@Override
	protected void clearInput() {
		passwordField.focus();
	}

	@Override
	protected boolean applyInput() {
		// Returning false copies nothing, so the getters keep their previous values.
		if (!isInputValid()) {
			return false;
		}

		password = passwordField.getValue();
		passwordStored = storeCheckbox.isSelected();
		return true;
	}

	public String getPassword() {
		return password;
	}

	public boolean isPasswordStored() {
		return passwordStored;
	}

	/**
	 * Example: url "host/repo" gives "Login to 'host/repo'".
	 */
	private static String buildTitle(String url) {
		StringBuilder cs = new StringBuilder();
		cs.append("Login to '").append(url).append("'");
		return cs.toString();
	}
}
