/*
 * The three flags are fixed at construction, and there are no setters, so changing any flag takes
 * a new instance; each getter returns its constructor argument as passed.
 */
package norterex;

/**
 * Which differences a line compare ignores: whitespace, line endings and letter case.
 */
public final class CompareOptions {
  private final boolean ignoreWhitespace;
  private final boolean ignoreLineEndings;
  private final boolean ignoreCase;

  public CompareOptions(boolean ignoreWhitespace, boolean ignoreLineEndings, boolean ignoreCase) {
    this.ignoreWhitespace = ignoreWhitespace;
    this.ignoreLineEndings = ignoreLineEndings;
    this.ignoreCase = ignoreCase;
  }

  public boolean isIgnoreWhitespace() {
    return ignoreWhitespace;
  }

  public boolean isIgnoreLineEndings() {
    return ignoreLineEndings;
  }

  public boolean isIgnoreCase() {
    return ignoreCase;
  }
}
