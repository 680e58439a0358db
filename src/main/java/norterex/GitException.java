/*
 * Application exception for git problems, such as an undetectable version in GitClient.isAtLeast.
 */
package norterex;

public class GitException extends BaseAppException {
    public GitException() {
    }

    public GitException(String message) {
        super(message);
    }
}
