package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * File entry of a commit tree selection, with whether its changes are staged.
 */
public interface StagedEntry extends SelectionEntry {
    @NotNull
    StageState getStageState();
}
