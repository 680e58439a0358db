/*
 * Registers the log table's columns with a ColumnTable, giving each a default visibility looked up
 * by its title. The constructor seeds the map from titles to flags. setVisible may change a flag
 * for a registered title. It only reaches the table if it runs before addBaseColumns or
 * addExtraColumns, because addColumn reads each flag once, when it hands the column to the store.
 */
package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Controls the default column visibility.
 */
public final class ColumnVisibility {
    /**
     * Map key of the date column; it equals the date title, so the DateColumnAdapter built with it
     * finds its flag.
     */
    public static final String dateKey = ColumnTitles.getDateTitle();

    private final Map visible;
    private final ColumnTable store;
    private final ColumnContext repository;
    private final String messageTitle;
    final ColumnFormatter formatter;

    public ColumnVisibility(
            @NotNull ColumnTable store,
            @NotNull ColumnContext repository,
            @NotNull String messageTitle,
            @NotNull ColumnFormatter formatter
    ) {
        this.store = store;
        this.repository = repository;
        this.messageTitle = messageTitle;
        this.formatter = formatter;

        // Only these nine titles are registered. The message key is whatever title the caller
        // passed, so the MessageColumn has to be built with that same title.
        visible = new HashMap();
        visible.put(dateKey, true);
        visible.put(ColumnTitles.getAuthorTitle(), true);
        visible.put(messageTitle, true);
        visible.put(ColumnTitles.getAuthorEmailTitle(), false);
        visible.put(ColumnTitles.getCommitDateTitle(), false);
        visible.put(ColumnTitles.getCommitterTitle(), false);
        visible.put(ColumnTitles.getCommitterEmailTitle(), false);
        visible.put(ColumnTitles.getIdTitle(), false);
        visible.put(ColumnTitles.getSvnRevTitle(), true);
    }

    /**
     * Set visibility of default columns.
     */
    public void setVisible(String title, boolean vis) {
        Assertions.checkNotNull(visible.get(title)); // assert that column is registered
        visible.put(title, vis);
    }

    /**
     * Add date, author and optionally message columns.
     *
     * @param includeMessage also add the message column?
     */
    public void addBaseColumns(boolean includeMessage) {
        addColumn(new DateColumnAdapter(this, dateKey, repository, formatter));
        addColumn(new AuthorColumn(this, ColumnTitles.getAuthorTitle(), formatter));

        if (includeMessage) {
            addColumn(new MessageColumn(this, messageTitle, formatter));
        }
    }

    /**
     * Add the remaining log columns.
     *
     * @param isGit also add the SVN revision column?
     */
    public void addExtraColumns(boolean isGit) {
        addColumn(new AuthorEmailColumn(this, ColumnTitles.getAuthorEmailTitle(), formatter));
        addColumn(new CommitterDateColumn(this, ColumnTitles.getCommitDateTitle(), repository, formatter));
        addColumn(new CommitterColumn(this, ColumnTitles.getCommitterTitle(), formatter));
        addColumn(new CommitterEmailColumn(this, ColumnTitles.getCommitterEmailTitle(), formatter));
        addColumn(new IdColumn(this, ColumnTitles.getIdTitle(), formatter));

        if (isGit) {
            addColumn(new SvnRevisionColumn(this, ColumnTitles.getSvnRevTitle()));
        }
    }

    private void addColumn(@NotNull ColumnProvider column) {
        boolean visibility;

        // The flag is looked up by the column's own title, so every column added here must carry a
        // title registered in the constructor. For example, addExtraColumns(true) adds five hidden
        // columns and the visible SVN revision column.
        visibility = (Boolean) Assertions.checkNotNull(visible.get(column.getTitle()));
        store.addColumn(column, visibility);
    }
}
