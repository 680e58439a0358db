/*
 * Narrows the change list to entries whose status is anything other than FileStatus.UNCHANGED.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChangedOnlyFilter extends ChangesFilter {
    public ChangedOnlyFilter(ChangesModel model, TreeTableController controller) {
        super(model, controller);
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (controller == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
    }

    @Override
    protected List filterChanged(List allChanges) {
        // Builds a new list and leaves the input untouched; order is kept, so [modified a,
        // unchanged b, added c] gives [a, c], and an empty input gives an empty list.
        List filtered = new ArrayList();
        Iterator iterator = allChanges.iterator();
        while (iterator.hasNext()) {
            ChangeEntry change = (ChangeEntry) iterator.next();
            if (change.getStatus() != FileStatus.UNCHANGED) {
                filtered.add(change);
            }
        }
        return filtered;
    }
}
