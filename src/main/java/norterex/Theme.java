package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The look of the user interface; its metrics give the spacing forms leave around their content.
 */
public final class Theme {
  private static final Theme CURRENT = new Theme(new Metrics(5, 10));

  private final Metrics metrics;

  private Theme(@NotNull Metrics metrics) {
    this.metrics = metrics;
  }

  @NotNull
  public static Theme current() {
    return CURRENT;
  }

  @NotNull
  public Metrics getMetrics() {
    return metrics;
  }

  /**
   * Spacing in pixels: gap before the first control of a form, padding after the last one.
   */
  public static final class Metrics {
    public final int gap;
    public final int padding;

    Metrics(int gap, int padding) {
      this.gap = gap;
      this.padding = padding;
    }
  }
}
