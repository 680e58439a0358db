/*
 * Fills a menu model with the CommitFilter's toggle items, in the order they were added.
 */
package norterex;

import java.util.List;

/** Builds a menu to display checkboxes. */
class FilterMenuBuilder implements MenuBuilder {

    final CommitFilter owner;

    FilterMenuBuilder(CommitFilter owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    public void buildMenu(MenuModel model) {
        // Clearing first keeps repeated builds from adding each item twice.
        model.clear();
        // The raw list is treated as BaseActions; items enter it through addItem as
        // FilterToggleItems.
        for (BaseAction filterItem : (List<BaseAction>) owner.filterItems) {
            model.add(filterItem);
        }
    }
}
