/*
 * Persistable holder of the three-way layout mode, which defaults to LEFT_MERGE_RIGHT and is
 * stored under the key "sLayout".
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutSettings
  implements Persistable {
  private ThreeWayLayoutMode layout;

  public LayoutSettings() {
    layout = ThreeWayLayoutMode.LEFT_MERGE_RIGHT;
  }

  public ThreeWayLayoutMode getLayout() {
    return layout;
  }

  public void setLayout(final ThreeWayLayoutMode layout) {
    this.layout = layout;
  }

  public void writeTo(@NotNull final StateWriter f) {
    StateHelper.write(f, "sLayout", layout);
  }

  /**
   * Returns the container stored under variableName only when it is a LayoutSettings; an absent
   * entry or one of another type gives null.
   */
  @Nullable
  public static LayoutSettings load(@NotNull final StateReader d, @NotNull final String variableName)
      throws StateException {
    final ProjectContainer container = d.get(variableName, (ProjectContainer) null);
    if (container instanceof LayoutSettings) {
      return (LayoutSettings) container;
    }
    return null;
  }

  public void readFrom(@NotNull final StateReader d) throws StateException {
    // The current layout is passed as the default value for this read.
    layout = StateHelper.read(d, "sLayout", layout, ThreeWayLayoutMode.class);
  }
}
