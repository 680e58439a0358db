/*
 * Supplies the CredentialSession for a git run; GitClient passes the remote name, which may be
 * null.
 */
package norterex;

public interface SessionProvider {
    CredentialSession getSession(String purpose) throws ExecutableException, AppException;
}
