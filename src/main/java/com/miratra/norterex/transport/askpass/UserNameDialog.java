/*
 * Login dialog with one user-name field; validation rejects a field with no value, and on confirm
 * applyInput copies the value so that getUserName returns it, which stays null until then.
 * CredentialsProvider opens it through UserNameDialogTask on the SWT thread.
 */
package com.miratra.norterex.transport.askpass;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import norterex.BaseDialog;
import norterex.BaseEditor;
import norterex.ButtonConsumer;
import norterex.EditorValidator;
import norterex.GridBuilder;
import norterex.LazyTextField;
import norterex.LicenseException;
import norterex.ProgressMonitor;
import norterex.WidgetFactory;

final class UserNameDialog extends BaseDialog implements EditorValidator {
    private LazyTextField userNameField;
    private String userName;

    public UserNameDialog(@NotNull String url, @NotNull ProgressMonitor progressMonitor) {
        super(67696, buildTitle(url), "Provide the user name for authenticating to the repository.", progressMonitor);

        setTitle("Login");
        getOkButton().setText("Login");
    }

    @NotNull
    @Override
    protected Control createDialogArea(@NotNull Composite parent) {
        Composite panel = WidgetFactory.createComposite(parent);

        // Create widgets.

        userNameField = LazyTextField.createSingleLine("User name", panel);

        // Lay out widgets.

        GridBuilder.layoutSingleField(userNameField);

        // Registers validate as the user-name field's validator.
        getValidationBinder().apply(userNameField, this);

        ButtonConsumer enterConsumer = ButtonConsumer.create();
        userNameField.registerVisitor(enterConsumer);
        enterConsumer.install();

        return panel;
    }

    @Override
    public void validate(@NotNull BaseEditor editor) throws LicenseException {
        // A field yielding no value is the only case rejected here.
        if (userNameField.getValueOrNull() == null) {
            throw new LicenseException("A user name is required to login to the repository.");
        }
    }

    @Override
    protected void clearInput() {
        // Resets input by moving focus to the field, without clearing its text.
        userNameField.focus();
    }

    @Override
    protected boolean applyInput() {
        if (!isInputValid()) {
            // Invalid input copies nothing, so getUserName keeps its previous value.
            return false;
        }

        userName = userNameField.getValue();
        return true;
    }

    public String getUserName() {
        return userName;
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
