package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Shared default strategies of the editors.
 */
public final class Defaults {

  /**
   * Equal values by {@link Object#equals}; two nulls are equal.
   */
  public static final ValueEquality EQUALS = new ValueEquality() {
    public boolean areEqual(@Nullable Object first, @Nullable Object second) {
      return ObjectUtils.areEqual(first, second);
    }
  };

  private Defaults() {
  }
}
