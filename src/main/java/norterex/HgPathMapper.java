package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Splits the message of a commit converted from Mercurial: the converter appends the Mercurial
 * data (branch, renames, extras) after a "--HG--" line, below the message proper.
 */
final class HgPathMapper {
  private static final String MARKER = "\n--HG--\n";

  /**
   * The message proper: the text before the "--HG--" line without the line breaks in front of
   * it, so always a prefix of the text. A text without such a line throws.
   */
  @NotNull
  public String mapPrefix(@NotNull String message) throws WrappedDcommitException {
    int index = message.lastIndexOf(MARKER);
    if (index < 0) {
      throw new WrappedDcommitException("No Mercurial data in the commit message.");
    }
    int end = index;
    while (end > 0 && (message.charAt(end - 1) == '\n' || message.charAt(end - 1) == '\r')) {
      end--;
    }
    return message.substring(0, end);
  }
}
