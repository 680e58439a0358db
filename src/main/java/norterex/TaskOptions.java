package norterex;

/**
 * What a load of the changes of a repository includes besides the changes of tracked files.
 */
public final class TaskOptions {
    private final boolean includeUntracked;

    private TaskOptions(boolean includeUntracked) {
        this.includeUntracked = includeUntracked;
    }

    /**
     * Untracked files are included.
     */
    public static TaskOptions defaults() {
        return new TaskOptions(true);
    }

    public boolean isIncludeUntracked() {
        return includeUntracked;
    }
}
