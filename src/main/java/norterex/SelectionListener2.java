/*
 * Tree-selection listener that refreshes the ChangesModel on each selection change, after
 * rejecting a null collection.
 */
package norterex;

import java.util.Collection;

class SelectionListener2 implements NodesConsumer {
    final ChangesModel model;

    SelectionListener2(final ChangesModel model) {
        this.model = model;
    }

    @Override
    public void accept(final Collection collection) {
        if (collection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.model.refresh();
    }
}
