package norterex;

/**
 * The two commit suggestion flags: the first is "remove missing files", the second "add untracked
 * files". Both are on until cleared.
 */
public final class CommitSettings {
    private boolean firstFlag = true;
    private boolean secondFlag = true;

    public boolean getFirstFlag() {
        return firstFlag;
    }

    public void setFirstFlag(boolean firstFlag) {
        this.firstFlag = firstFlag;
    }

    public boolean getSecondFlag() {
        return secondFlag;
    }

    public void setSecondFlag(boolean secondFlag) {
        this.secondFlag = secondFlag;
    }
}
