package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A job shown under a title whose git output reports progress on lines starting with one of two
 * prefixes.
 */
final class PushProgress implements ProgressFactory {
  private final String title;
  private final String prefix;
  private final String prefix2;

  PushProgress(String title, @NotNull String prefix, @NotNull String prefix2) {
    this.title = title;
    this.prefix = prefix;
    this.prefix2 = prefix2;
  }

  @NotNull
  public ProgressLineParser createParser(@NotNull ProgressReporter progress) {
    return ProgressLineParser.create(progress, prefix, prefix2);
  }

  public String toString() {
    return title;
  }
}
