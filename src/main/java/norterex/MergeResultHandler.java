package norterex;

/**
 * Shared by the compare and merge views for the files and documents they show. The size given to
 * the constructor is the largest content, in bytes, it is meant for.
 */
public final class MergeResultHandler {
  private final int maxSize;

  public MergeResultHandler(int maxSize) {
    this.maxSize = maxSize;
  }
}
