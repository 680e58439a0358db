package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * The shared view of the selected log roots. The log and project views only pass it on; the ref
 * table reads and fills it as its selection.
 */
public interface RootView extends TableKey {

  /**
   * The stored values; empty while nothing has been stored yet.
   */
  @NotNull
  Collection getValues();

  /**
   * Takes over the values of the other view.
   */
  void copyFrom(@NotNull RootView other);
}
