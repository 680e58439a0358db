/*
 * Branch picker: the shared revision, date and message columns, sorted by the revision column,
 * with table settings stored under the branch key.
 */
package norterex;

final class BranchPicker2 extends ReferencePicker {
    final RepoContext2 target;

    /**
     * The boolean arguments pass straight to ReferencePicker; createBranchPicker uses them to show
     * only directory entries.
     */
    BranchPicker2(boolean includeTags, boolean enabled, boolean initialSelection, RefFilter2 filter, RepoContext2 context) {
        super(includeTags, enabled, initialSelection, filter);
        this.target = context;
    }

    @Override
    protected void configureView(ColumnTable table) {
        table.addColumn(new RevisionRowRenderer());
        table.addColumn(new RevisionSortKey());
        table.addColumn(new DateColumn2 (this.target.getServices()), false);
        table.addColumn(new MessageColumn2(), false);
    }

    @Override
    protected TableSortSpec createColumns() {
        return new TableSortSpec(RevisionRowRenderer.columnName, false);
    }

    @Override
    protected TableSettings getRefKey() {
        return this.target.lookup("hg.branchManager.branch");
    }
}
