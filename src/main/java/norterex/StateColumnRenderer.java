/*
 * Table column titled State that shows and sorts file entries by their change state, spelling out
 * which aspects changed for modified files.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class StateColumnRenderer extends TextColumn2 {
    public StateColumnRenderer() {
        super("State");
    }

    public String describe(@NotNull FileEntry snapshot) {
        // No state gives null text.
        FileState status = this.getState(snapshot);
        if (status == null) {
            return null;
        } else {
            FileChangeInfo metadata = snapshot.getFileStatus();
            // isSymLink holds whether the file mode changed, isBinary whether content changed, and
            // hasConflicts whether line endings changed.
            boolean isSymLink = metadata.isFileModeChanged();
            if (status != FileState.MODIFIED) {
                return status.toString();
            } else {
                boolean isBinary = metadata.isContentChanged();
                // A content change without a mode change shows the bare state.
                if (isBinary && !isSymLink) {
                    return status.toString();
                } else {
                    boolean hasConflicts = metadata.isEolChanged();
                    StringBuilder result = new StringBuilder();
                    result.append(status.toString());
                    result.append(" (");
                    // A modified file whose line endings changed, with no mode or content change,
                    // shows the state followed by (EOLs); with nothing changed, the final branch
                    // checks the mode flag.
                    if (isBinary && isSymLink) {
                        result.append("Content and File Mode");
                    } else if (hasConflicts && isSymLink) {
                        result.append("EOLs and File Mode");
                    } else if (hasConflicts && !isSymLink) {
                        result.append("EOLs");
                    } else {
                        Assertions.check(isSymLink);
                        result.append("File Mode");
                    }

                    result.append(")");
                    return result.toString();
                }
            }
        }
    }

    public int compare(@NotNull FileEntry treeBuilder1, @NotNull FileEntry treeBuilder2, boolean forward) {
        FileState index1 = this.getState(treeBuilder1);
        FileState index2 = this.getState(treeBuilder2);
        // The negated null comparison decides first; only when it is zero and both states exist do
        // their getIndex values order them, and forward sets the direction.
        int result = -ObjectUtils.compareNullable(index1, index2);
        if (result == 0 && index1 != null && index2 != null) {
            result = ObjectUtils.compare(index1.getIndex(), index2.getIndex());
        }

        return ObjectUtils.applyDirection(result, forward);
    }

    private FileState getState(@NotNull FileEntry snapshot) {
        return snapshot.getFileStatus().getStatus();
    }

    @Override
    public String getText(Object snapshot) {
        return this.describe((FileEntry)snapshot);
    }

    @Override
    public int compare(Object treeBuilder1, Object treeBuilder2, boolean forward) {
        return this.compare((FileEntry)treeBuilder1, (FileEntry)treeBuilder2, forward);
    }
}
