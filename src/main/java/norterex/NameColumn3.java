/*
 * Table column titled Path that shows each RepoEntry's name as its cell text.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class NameColumn3 extends ColumnRenderer<RepoEntry> {

    public NameColumn3() {
        super("Path");
    }

    @Override
    public String getText(@NotNull RepoEntry entry) {
        return entry.getName();
    }
}
