/*
 * A checkable menu action bound to one named boolean in FilterState; toggling it stores the value
 * and makes the CommitFilter re-run.
 */
package norterex;

public class FilterToggleItem extends BaseAction {

    private final String filterName;
    private final FilterState filterState;
    private final CommitFilter filter;

    public FilterToggleItem(String text, String filterName, boolean defaultValue, FilterState filterState,
                            CommitFilter filter) {

        setName(text);
        this.filterName = filterName;
        this.filterState = filterState;
        this.filter = filter;
        // The default fills only a missing entry, and the selection is then read back, so a stored
        // value wins over the default.
        filterState.setDefault(filterName, defaultValue);
        setSelectable(true);
        setSelected(filterState.getBoolean(filterName));
    }

    @Override
    protected void performAction() {

        // Stores the item's current selection under its name, then commits so the results reflect
        // the new setting.
        boolean selected = isSelected();
        filterState.setValue(filterName, selected);
        filter.commit();
    }
}
