/*
 * Formatted column that shows each commit's author date, rendered with the repository context and
 * formatter passed to the base class.
 */
package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

class DateColumnAdapter extends FormattedDateColumn {
    final ColumnVisibility owner;

    DateColumnAdapter(ColumnVisibility visibility, String title, ColumnContext repository, ColumnFormatter formatter) {
        super(title, repository, formatter);
        owner = visibility;
    }

    @Override
    protected Date getDate(@NotNull CommitInfo2 info) {
        return info.getAuthorDate();
    }
}
