/*
 * Filters commit-dialog entries by stage state. Directories always pass. Staged files pass when
 * the added flag is set, unstaged files pass when the modified flag is set, and files in any other
 * state always pass.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class ChangeFilter implements FileFilter {

    final boolean addedValue;
    final boolean modifiedValue;
    @NotNull
    final CommitDialog owner;


    ChangeFilter(CommitDialog owner, boolean added, boolean modified) {
        this.owner = owner;
        addedValue = added;
        modifiedValue = modified;
    }

    public boolean accepts(@NotNull SelectionEntry entry) {

        if (entry.isDirectory()) {
            return true;
        }

        // Any entry that is not a directory is cast to StagedEntry, so an entry of another type
        // raises ClassCastException.
        StagedEntry file = (StagedEntry)entry;
        StageState state = file.getStageState();

        if (state == StageState.STAGED) {
            return addedValue;
        } else if (state == StageState.UNSTAGED) {
            return modifiedValue;
        } else {
            return true;
        }
    }
}
