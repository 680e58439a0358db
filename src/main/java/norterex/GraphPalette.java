package norterex;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The colors that set groups of graph lines apart. Renderers allocate one Color per key and use
 * them in this order, starting over when there are more groups than colors.
 */
public final class GraphPalette {

  private static final List<ColorKey> COLOR_KEYS = Collections.unmodifiableList(Arrays.asList(
    new ColorKey(0, 102, 204),
    new ColorKey(204, 0, 0),
    new ColorKey(0, 153, 0),
    new ColorKey(204, 102, 0),
    new ColorKey(153, 0, 153),
    new ColorKey(0, 153, 153),
    new ColorKey(153, 102, 51),
    new ColorKey(102, 102, 0)
  ));

  private GraphPalette() {
  }

  @NotNull
  public static List<ColorKey> getColorKeys() {
    return COLOR_KEYS;
  }
}
