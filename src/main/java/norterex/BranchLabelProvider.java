/*
 * Labels each tree row with the branch's short name, casting the element to BranchInfo; getIndex
 * returns a new SimpleSearchIndex with default options on every call.
 */
package norterex;

class BranchLabelProvider extends ToggleComponentFactory {

    final BranchSelectionDialog dialog;

    BranchLabelProvider(final BranchSelectionDialog dialog, final boolean simpleFormatting) {
        super(simpleFormatting);
        this.dialog = dialog;
    }

    @Override
    protected SearchIndex getIndex() {
        final SimpleSearchIndex result;
        result = new SimpleSearchIndex(SearchOptions.DEFAULT);
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    public String getLabel(final BranchInfo info) {
        // A null branch fails here with IllegalArgumentException rather than inside getShortName.
        if (info == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return info.getShortName();
    }

    @Override
    public String textOf(final Object element) {
        return this.getLabel((BranchInfo) element);
    }

}
