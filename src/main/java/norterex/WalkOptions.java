package norterex;

/**
 * Which submodules a RemoteWalker reports.
 */
final class WalkOptions {
  /**
   * Only submodules whose .gitmodules entry names a URL, since nothing can be fetched for the
   * others.
   */
  public static final WalkOptions DEFAULT = new WalkOptions(false);

  private final boolean includeWithoutUrl;

  private WalkOptions(boolean includeWithoutUrl) {
    this.includeWithoutUrl = includeWithoutUrl;
  }

  public boolean isIncludeWithoutUrl() {
    return includeWithoutUrl;
  }
}
