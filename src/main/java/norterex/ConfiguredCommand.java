package norterex;

/**
 * Always reports itself as a file and never as a directory. The verbose flag and the timeout are
 * kept exactly as passed in.
 */
public class ConfiguredCommand extends RepoEntry3 {
    private final boolean verbose;
    private final int timeout;

    public ConfiguredCommand(BranchName pathBranch, boolean verbose, int timeout) {
        super(pathBranch);
        this.verbose = verbose;
        this.timeout = timeout;
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    @Override
    public boolean isFile() {
        return true;
    }

    public boolean isQuiet() {
        return verbose;
    }

    public int getTimeout() {
        return timeout;
    }
}
