package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The text of the merge file as the three-way merge starts from it; its line separator is the
 * first one the text uses, null when it has no line break.
 */
final class ConflictMergeDocument implements MergeDocument, LineSeparatorProvider {
  @NotNull
  private final String text;

  ConflictMergeDocument(@NotNull String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  public LineSeparator getLineSeparator() {
    for (int i = 0; i < text.length(); i++) {
      final char ch = text.charAt(i);
      if (ch == '\n') {
        return LineSeparator.LF;
      }
      if (ch == '\r') {
        return i + 1 < text.length() && text.charAt(i + 1) == '\n' ? LineSeparator.CRLF : LineSeparator.CR;
      }
    }
    return null;
  }
}
