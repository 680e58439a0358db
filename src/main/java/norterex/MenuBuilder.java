package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Fills a menu model with the items of one menu, such as a filter field's drop-down menu.
 */
public interface MenuBuilder {

  void buildMenu(@NotNull MenuModel model);
}
