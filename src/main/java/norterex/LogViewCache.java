package norterex;

/**
 * Caches the log of the most recently requested repository.
 */
public final class LogViewCache {

  /**
   * Limit on the size of a cached graph, read once from the logchooser.cache setting.
   */
  private final static int maxCacheSize = Paths.getInt("logchooser.cache", 0, Integer.MAX_VALUE, 10000);

  private HgLogCache cached;

  /**
   * Returns the cached log for the <code>source</code> repository.
   *
   * @param source
   *        object representing the repository.
   * @param reset
   *        <code>true</code> to recreate the cached log.
   * @return {@link HgLogCache} object; a new one if reset was requested, the repository differs or the cached graph exceeds the cache size.
   */

  public HgLogCache getOrCreateLog(final FileSource source, final boolean reset) {

    // Only one log is held, so asking for another repository path replaces it. A graph above
    // maxCacheSize is rebuilt on the next request instead of reused.
    if (cached == null || reset || !cached.getOptions().getPath().equals(source.getPath()) || cached.createSource().size() > maxCacheSize)
      cached = new HgLogCache(source);

    return cached;
  }
}
