/*
 * Table column, titled with the message title, that shows each RepoEntry's getPathText, which is
 * the commit message.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class RepoPathColumn extends ColumnRenderer<RepoEntry> {

    public RepoPathColumn() {
        super(ColumnTitles.getMessageTitle());
    }

    @Override
    public String getText(@NotNull RepoEntry entry) {
        return entry.getPathText();
    }
}
