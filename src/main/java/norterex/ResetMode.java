package norterex;

/**
 * Private constructor, so these three constants are the only instances; callers compare them by
 * identity.
 */
public class ResetMode {

    /**
     * Reset selected submodules without fetching any missing submodule commits.
     */
    public static final ResetMode NO_FETCH = new ResetMode("no-fetch");
    /**
     * Reset selected submodules after fetching missing submodule commits.
     */
    public static final ResetMode FETCH_IF_NEEDED = new ResetMode("fetch-if-needed");
    /**
     * Like {@link #FETCH_IF_NEEDED}, and additionally reinitializes
     * submodules that have an URL mismatch.
     */
    public static final ResetMode REINITIALIZE_SVN = new ResetMode("reinitialize-svn-snapshot-if-needed");

    private final String value;

    private ResetMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
