/*
 * GitCommandHook whose beforeRun does nothing, so GitClient runs git without an extra check.
 */
package norterex;

final class NoOpGitHook implements GitCommandHook {
    public void beforeRun(GitClient client) {
    }
}
