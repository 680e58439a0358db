/*
 * Shows a modal dialog that asks for the client certificate file and passphrase of a repository
 * location. createBody builds a three-column grid and prefills it from the stored credentials' key
 * file and the previous attempt's passphrase. onOk copies the widget values into plain fields, so
 * they can still be read once the widgets are gone. createCredentials turns those copies into new
 * credentials, so it must be called only after OK; before that, certificate is null.
 */
package norterex;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks for the SSL client certificate file of a Subversion repository and its passphrase. The
 * fields are prefilled from the stored credentials; the values are read only after OK.
 */
public final class SslCredentialsDialog extends DialogBase {

  @NotNull
  private final RepoLocation location;
  /**
   * Only this prefills the passphrase field; the stored credentials supply the file path and the
   * checkbox state, never a passphrase.
   */
  @Nullable
  private final String savedPassphrase;
  @Nullable
  private final StoredSslCredentials storedCredentials;
  @NotNull
  private final SecureStorage secureStorage;
  @NotNull
  private final PasswordUi passwordUi;

  /**
   * These widgets exist only while the dialog is open; their values are copied into the fields
   * below in onOk.
   */
  private Text certificateText;
  private Text passphraseText;
  private Button storePassphraseButton;

  /**
   * Snapshot taken on OK and read by createCredentials; null until OK is pressed.
   */
  private String certificate;
  private String passphrase;
  private boolean storePassphrase;

  /**
   * savedPassphrase is the passphrase of the previous, failed attempt; it prefills the passphrase
   * field.
   */
  public SslCredentialsDialog(@NotNull RepoLocation location, @Nullable String savedPassphrase,
                              @Nullable StoredSslCredentials storedCredentials, @NotNull SecureStorage secureStorage,
                              @NotNull PasswordUi passwordUi, @NotNull ProgressMonitor monitor) {
    super(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, "Client certificate required",
          "Select the client certificate file for " + location + " and enter its passphrase.", monitor);
    this.location = location;
    this.savedPassphrase = savedPassphrase;
    this.storedCredentials = storedCredentials;
    this.secureStorage = secureStorage;
    this.passwordUi = passwordUi;
    setTitle("Login");
  }

  @NotNull
  @Override
  protected Control createBody(@NotNull Composite parent) {
    final Composite composite = new Composite(parent, SWT.NONE);
    // The columns are label, field and browse button; rows without a button span their widget over
    // the last two columns.
    composite.setLayout(new GridLayout(3, false));

    new Label(composite, SWT.NONE).setText("Certificate File:");
    certificateText = new Text(composite, SWT.BORDER | SWT.SINGLE);
    certificateText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    final Button browseButton = new Button(composite, SWT.PUSH);
    browseButton.setText("Browse...");
    browseButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        final FileDialog fileDialog = new FileDialog(certificateText.getShell(), SWT.OPEN);
        // The file dialog opens at the path already typed, so an existing entry is preselected.
        fileDialog.setFileName(certificateText.getText());
        final String path = fileDialog.open();
        // open() returns null when the file dialog is cancelled, and the typed path then stays as
        // it is.
        if (path != null) {
          certificateText.setText(path);
        }
      }
    });

    new Label(composite, SWT.NONE).setText("Passphrase:");
    passphraseText = new Text(composite, SWT.BORDER | SWT.SINGLE | SWT.PASSWORD);
    passphraseText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

    // This empty label fills the first column, so the checkbox lines up under the text fields.
    new Label(composite, SWT.NONE);
    storePassphraseButton = new Button(composite, SWT.CHECK);
    storePassphraseButton.setText("Store passphrase");
    storePassphraseButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

    // Each step tolerates null: without stored credentials or a key file, the path field starts
    // empty and the checkbox unchecked.
    final KeyFileAuthentication keyAuthentication = storedCredentials != null ? storedCredentials.getKeyAuthentication() : null;
    final File initialFile = keyAuthentication != null ? keyAuthentication.getFile() : null;
    certificateText.setText(initialFile != null ? initialFile.getPath() : "");
    passphraseText.setText(savedPassphrase != null ? savedPassphrase : "");
    // The box starts checked only when the stored key authentication reports isAuthenticated().
    storePassphraseButton.setSelection(keyAuthentication != null && keyAuthentication.isAuthenticated());

    // When the certificate path is already known, focus goes to the passphrase, the one field left
    // to fill.
    if (initialFile != null) {
      passphraseText.setFocus();
    }
    return composite;
  }

  @Override
  protected boolean onOk() {
    // Nothing is validated here: an empty path or passphrase is accepted as entered.
    certificate = certificateText.getText();
    passphrase = passphraseText.getText();
    storePassphrase = storePassphraseButton.getSelection();
    return true;
  }

  /**
   * Credentials for the realm with the entered certificate file. The passphrase is kept in the
   * secure storage only when "Store passphrase" was checked.
   */
  @NotNull
  public StoredSslCredentials createCredentials(@NotNull String realm) throws PasswordAccessCancelledException {
    final KeyFileAuthentication keyAuthentication = KeyFileAuthentication.create(secureStorage, new File(certificate));
    // The passphrase and the checkbox choice are handed over together; a cancelled password access
    // ends the call with PasswordAccessCancelledException.
    keyAuthentication.storePassphrase(passphrase, storePassphrase, passwordUi);
    return new StoredSslCredentials(secureStorage, realm, keyAuthentication);
  }
}
