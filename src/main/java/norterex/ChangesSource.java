package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The changes view's tree and the items it shows.
 */
public interface ChangesSource {

    @NotNull
    TreeTableController getTreeController();

    /**
     * The items of the view, in display order.
     */
    @NotNull
    List getItems();

    /**
     * Shows the group's items again after files were added to or removed from it.
     */
    void update(@NotNull GroupEntry group);
}
