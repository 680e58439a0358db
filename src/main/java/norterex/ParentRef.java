package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A parent of a commit, by its commit id.
 */
public final class ParentRef {

    @NotNull
    private final Label2 commitId;

    public ParentRef(@NotNull Label2 commitId) {
        this.commitId = commitId;
    }

    @NotNull
    public Label2 getCommitId() {
        return this.commitId;
    }

    @Override
    public String toString() {
        return this.commitId.getText();
    }
}
