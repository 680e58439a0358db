package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Decides whether two values count as the same.
 */
public interface ValueEquality {

  boolean areEqual(@Nullable Object first, @Nullable Object second);
}
