package norterex;

/**
 * Always reports itself as a file and never as a directory. The local flag and the timeout are
 * kept exactly as passed in.
 */
public class ConfiguredCommand extends RepoEntry3 {
    private final boolean local;
    private final int timeout;

    public ConfiguredCommand(BranchName pathBranch, boolean local, int timeout) {
        super(pathBranch);
        this.local = local;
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

    public boolean isLocal() {
        return local;
    }

    public int getTimeout() {
        return timeout;
    }
}
