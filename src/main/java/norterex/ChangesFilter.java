package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Toggle of the changes view that narrows the shown changes (the rows of the file table) while it
 * is selected. Toggling it lists the rows again, through filter.
 */
public abstract class ChangesFilter extends BaseAction {
    @NotNull
    private final ChangesModel model;
    @NotNull
    private final TreeTableController controller;

    protected ChangesFilter(@NotNull ChangesModel model, @NotNull TreeTableController controller) {
        this.model = model;
        this.controller = controller;
        setSelectable(true);
        controller.addRowFilter(this);
    }

    /**
     * The changes to keep out of allChanges; allChanges itself is left untouched.
     */
    protected abstract List filterChanged(List allChanges);

    /**
     * All changes while the toggle is off, the filtered ones while it is selected.
     */
    public List filter(List allChanges) {
        return isSelected() ? filterChanged(allChanges) : allChanges;
    }

    @Override
    protected void performAction() {
        controller.refreshSelection(false);
        model.refresh();
    }
}
