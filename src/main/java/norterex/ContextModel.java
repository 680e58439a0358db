package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * The context item of a view: the item actions fall back to when nothing is selected.
 */
public interface ContextModel {

  /**
   * Whether there is a context item, so getItem returns non-null.
   */
  boolean isAvailable();

  @Nullable
  Object getItem();
}
