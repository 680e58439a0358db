package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Flags a status scope holds for a path. MARKED: the path itself was selected. SCOPED: all files
 * directly inside the directory are to be reported. A path may carry both.
 */
public final class StatusFlag {
  public static final StatusFlag MARKED = new StatusFlag(1);
  public static final StatusFlag SCOPED = new StatusFlag(2);

  private static final StatusFlag BOTH = new StatusFlag(3);

  private final int bits;

  private StatusFlag(int bits) {
    this.bits = bits;
  }

  /**
   * Whether flags holds every bit of flag; null flags hold none.
   */
  public static boolean has(@Nullable StatusFlag flags, @NotNull StatusFlag flag) {
    return flags != null && (flags.bits & flag.bits) == flag.bits;
  }

  /**
   * The bits of flags; null flags hold none.
   */
  static int bits(@Nullable StatusFlag flags) {
    return flags != null ? flags.bits : 0;
  }

  /**
   * The union of both; a null side adds nothing.
   */
  @Nullable
  static StatusFlag union(@Nullable StatusFlag a, @Nullable StatusFlag b) {
    if (a == null) {
      return b;
    }
    if (b == null) {
      return a;
    }
    int bits = a.bits | b.bits;
    return bits == MARKED.bits ? MARKED : bits == SCOPED.bits ? SCOPED : BOTH;
  }
}
