package norterex;

public interface GitCommandHook {
    /**
     * Hook that does nothing.
     */
    GitCommandHook NO_OP = new NoOpGitHook();

    /**
     * Called by runGit before every command. Throwing AppException stops that command.
     */
    void beforeRun(GitClient client) throws AppException;
}
