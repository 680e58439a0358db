/*
 * Tag picker: the same columns and revision-column sort as the other pickers, with table settings
 * kept under the tag key.
 */
package norterex;

final class TagPicker extends ReferencePicker {
    final RepoContext2 target;

    /**
     * createTagPicker passes tags only, without thick lines, so only file entries show.
     */
    TagPicker(boolean includeTags, boolean enabled, boolean initialSelection, RefFilter2 filter, RepoContext2 context) {
        super(includeTags, enabled, initialSelection, filter);
        this.target = context;
    }

    @Override
    protected void configureView(ColumnTable table) {
        table.addColumn(new RevisionRowRenderer());
        table.addColumn(new RevisionSortKey());
        table.addColumn(new DateColumn2(this.target.getServices()), false);
        table.addColumn(new MessageColumn2(), false);
    }

    @Override
    protected TableSortSpec createColumns() {
        return new TableSortSpec(RevisionRowRenderer.columnName, false);
    }

    @Override
    protected TableSettings getRefKey() {
        return this.target.lookup("hg.branchManager.tag");
    }
}
