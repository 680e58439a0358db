/*
 * Opens an SSH credentials dialog for one repository location, prefilled with the user name, a
 * saved secret and any stored credentials; get yields the dialog when open() is true, else null,
 * and getSshCredentials then builds credentials from it.
 */
package norterex;

import com.miratra.dvcs.transport.ssh.SshCredentials;
import com.miratra.dvcs.transport.ssh.SshCredentialsDialog;

class CreateSshSessionTask implements Supplier {

  final SvnAuthenticationProvider owner;

  final RepoLocation request;
  final String user;
  final String password;
  final SshCredentials sessionInfo;

  CreateSshSessionTask(SvnAuthenticationProvider owner, RepoLocation request, String user, String password, SshCredentials sessionInfo) {
    this.owner = owner;
    this.request = request;
    this.user = user;
    this.password = password;
    this.sessionInfo = sessionInfo;
  }

  @Override
  public SshCredentialsDialog get() {
    // The location must carry a server; a null one fails the assertion before any dialog is built.
    SshCredentialsDialog sshSession =
      new SshCredentialsDialog((String) Assertions.assertNotNull((Object) this.request.getServer()), this.user, true, true, this.password, this.sessionInfo, this.owner.repositoryLocator, this.owner.credentialStore, this.owner.dialogParent);
    return sshSession.open() ? sshSession : null;
  }
}
