package norterex;

/**
 * Called through SwtThread.callSync. It returns the dialog only when show returns true; otherwise
 * null, which getSslClientCertificate treats as cancel.
 */
class CreateSslCredentialsTask implements Supplier {

  final RepoLocation location;
  final String savedPassphrase;
  final StoredSslCredentials storedCredentials;
  final SvnAuthenticationProvider owner;

  CreateSslCredentialsTask(SvnAuthenticationProvider owner, RepoLocation location, String savedPassphrase, StoredSslCredentials storedCredentials) {
    this.owner = owner;
    this.location = location;
    this.savedPassphrase = savedPassphrase;
    this.storedCredentials = storedCredentials;
  }

  @Override
  public SslCredentialsDialog get() {
    SslCredentialsDialog dialog = new SslCredentialsDialog(this.location, this.savedPassphrase, this.storedCredentials,
        this.owner.credentialStore.getSecureStorage(), this.owner.repositoryLocator, this.owner.dialogParent);
    return dialog.open() ? dialog : null;
  }
}
