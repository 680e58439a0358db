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

    ChangedFile(@NotNull FileSource source, @NotNull StageState stageState) {
        this.source = source;
        this.stageState = stageState;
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

    @Override
    public String toString() {
        return source + " (" + stageState + ")";
    }
}
