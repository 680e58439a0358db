package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks for the user name and password of a Subversion repository. The fields are prefilled from
 * the stored credentials; the values are read only after OK.
 */
public final class PasswordCredentialsDialog extends DialogBase {

  @NotNull
  private final RepoLocation location;
  @Nullable
  private final String savedPassword;
  @Nullable
  private final StoredPasswordCredentials storedCredentials;
  @NotNull
  private final PasswordUi passwordUi;

  private Text userNameText;
  private Text passwordText;
  private Button storePasswordButton;

  private String userName;
  private String password;
  private boolean storePassword;

  /**
   * savedPassword is the password of the previous, failed attempt; it prefills the password field.
   */
  public PasswordCredentialsDialog(@NotNull RepoLocation location, @Nullable String savedPassword,
                                   @Nullable StoredPasswordCredentials storedCredentials,
                                   @NotNull PasswordUi passwordUi, @NotNull ProgressMonitor monitor) {
    super(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, "Authentication required",
          "Enter the user name and password for " + location + ".", monitor);
    this.location = location;
    this.savedPassword = savedPassword;
    this.storedCredentials = storedCredentials;
    this.passwordUi = passwordUi;
    setTitle("Login");
  }

  @NotNull
  @Override
  protected Control createBody(@NotNull Composite parent) {
    final Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout(2, false));

    new Label(composite, SWT.NONE).setText("User Name:");
    userNameText = new Text(composite, SWT.BORDER | SWT.SINGLE);
    userNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

    new Label(composite, SWT.NONE).setText("Password:");
    passwordText = new Text(composite, SWT.BORDER | SWT.SINGLE | SWT.PASSWORD);
    passwordText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

    new Label(composite, SWT.NONE);
    storePasswordButton = new Button(composite, SWT.CHECK);
    storePasswordButton.setText("Store password");

    // The stored user name wins over the one of the URL.
    final String initialUserName = storedCredentials != null && storedCredentials.getUserName() != null
        ? storedCredentials.getUserName() : location.getUserName();
    userNameText.setText(initialUserName != null ? initialUserName : "");
    passwordText.setText(savedPassword != null ? savedPassword : "");
    storePasswordButton.setSelection(storedCredentials != null && storedCredentials.hasStoredPassword());

    if (initialUserName != null && initialUserName.length() > 0) {
      passwordText.setFocus();
    }
    return composite;
  }

  @Override
  protected boolean onOk() {
    userName = userNameText.getText();
    password = passwordText.getText();
    storePassword = storePasswordButton.getSelection();
    return true;
  }

  /**
   * Credentials for the realm with the entered values. The password is kept in the secure storage
   * only when "Store password" was checked.
   */
  @NotNull
  public StoredPasswordCredentials createCredentials(@NotNull String realm, @NotNull SecureStorage secureStorage)
      throws PasswordAccessCancelledException {
    final StoredPasswordCredentials credentials = new StoredPasswordCredentials(secureStorage, realm, userName);
    credentials.storePassword(password, storePassword, passwordUi);
    return credentials;
  }
}
