package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What a log window's view of its repository needs from the services: the color scheme of the
 * graph.
 */
public interface RepositoryViewModel {

  @NotNull
  ColorPalette getColors();
}
