/*
 * Builds a password credentials dialog from its four stored values and opens it; get returns the
 * dialog when open() is true and null otherwise.
 */
package norterex;

class CreateSshKeyTask implements Supplier {

  final RepoLocation request;
  final String user;
  final StoredPasswordCredentials keyInfo;
  final SvnAuthenticationProvider owner;

  CreateSshKeyTask(SvnAuthenticationProvider owner, RepoLocation request, String user, StoredPasswordCredentials keyInfo) {
    this.owner = owner;
    this.request = request;
    this.user = user;
    this.keyInfo = keyInfo;
  }

  @Override
  public PasswordCredentialsDialog get() {
    PasswordCredentialsDialog conn = new PasswordCredentialsDialog(this.request, this.user, this.keyInfo, this.owner.repositoryLocator, this.owner.dialogParent);
    // A null here makes getSshKey return null as well.
    return conn.open() ? conn : null;
  }
}
