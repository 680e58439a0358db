package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * While selected, the changes view leaves out the ignored files.
 */
public final class TreeFilterAction extends ChangesFilter {
    public TreeFilterAction(ChangesModel model, TreeTableController controller) {
        super(model, controller);
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (controller == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        setName("Hide Ignored Files");
    }

    /**
     * Returns a new list without IGNORED entries, keeping the order. Every element must be a
     * ChangeEntry.
     */
    @Override
    protected List filterChanged(List allChanges) {
        List filtered = new ArrayList();
        for (Iterator iterator = allChanges.iterator(); iterator.hasNext(); ) {
            ChangeEntry change = (ChangeEntry) iterator.next();
            if (change.getStatus() != FileStatus.IGNORED) {
                filtered.add(change);
            }
        }
        return filtered;
    }
}
