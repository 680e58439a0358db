package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What a view setting toggle works on: the settings of the file view and the controller of its
 * table.
 */
public interface Owner {
  @NotNull
  ViewSettings getViewSettings();

  @NotNull
  TreeTableController getController();
}
