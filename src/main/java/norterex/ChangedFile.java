package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A changed file offered for commit, with whether its changes are staged.
 */
final class ChangedFile implements StagedEntry {
    @NotNull
    private final FileSource source;
    @NotNull
    private final StageState stageState;
    /**
     * UNTRACKED, MISSING or MODIFIED for any other change.
     */
    @NotNull
    private final FileStatus status;

    ChangedFile(@NotNull FileSource source, @NotNull StageState stageState, @NotNull FileStatus status) {
        this.source = source;
        this.stageState = stageState;
        this.status = status;
    }

    public boolean isDirectory() {
        return false;
    }

    @NotNull
    public FileSource getSource() {
        return source;
    }

    @NotNull
    public StageState getStageState() {
        return stageState;
    }

    @NotNull
    FileStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return source + " (" + stageState + ")";
    }
}
