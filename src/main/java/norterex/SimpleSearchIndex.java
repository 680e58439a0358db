package norterex;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Matches rows whose text contains the filter text. Both texts are normalized by the options;
 * unless the index is case sensitive, case is ignored.
 */
public final class SimpleSearchIndex implements SearchIndex {
  @NotNull
  private final SearchOptions options;
  private final boolean caseSensitive;

  @NotNull
  public static SimpleSearchIndex create(boolean caseSensitive, @NotNull SearchOptions options) {
    return new SimpleSearchIndex(caseSensitive, options);
  }

  /**
   * An index that ignores case.
   */
  public SimpleSearchIndex(@NotNull SearchOptions options) {
    this(false, options);
  }

  private SimpleSearchIndex(boolean caseSensitive, @NotNull SearchOptions options) {
    this.options = options;
    this.caseSensitive = caseSensitive;
  }

  @Override
  @NotNull
  public FilterPattern getPattern(@NotNull String pattern) {
    return new ContainsPattern(prepare(pattern));
  }

  @NotNull
  String prepare(@NotNull String text) {
    String normalized = options.normalize(text);
    return caseSensitive ? normalized : normalized.toLowerCase(Locale.ROOT);
  }

  private final class ContainsPattern implements FilterPattern {
    @NotNull
    private final String pattern;

    ContainsPattern(@NotNull String pattern) {
      this.pattern = pattern;
    }

    /**
     * A null text never matches; an empty pattern matches every other text.
     */
    public boolean matches(String text) {
      return text != null && prepare(text).contains(pattern);
    }
  }
}
