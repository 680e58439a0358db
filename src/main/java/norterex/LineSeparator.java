/*
 * Fixed set of line separators: CR, CRLF and LF, plus SYSTEM, which is one of those three chosen
 * from Paths.LINE_SEPARATOR. The constructor is private, and fromString returns the shared
 * instances, so no other separators exist. Any other text is rejected with CgRuntimeException.
 */
package norterex;

import java.io.IOException;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

public final class LineSeparator {
  public static final LineSeparator CR = new LineSeparator("\r");
  public static final LineSeparator CRLF = new LineSeparator("\r\n");
  public static final LineSeparator LF = new LineSeparator("\n");
  /**
   * SYSTEM must stay declared after the three constants, because fromString reads them during
   * class initialisation. Moved above them, it would see null and fail.
   */
  public static final LineSeparator SYSTEM = fromString(Paths.LINE_SEPARATOR);

  @NotNull
  public static LineSeparator fromString(@NotNull String separator) {
    if (LineSeparator.CR.text.equals(separator)) {
      LineSeparator lineSeparator = LineSeparator.CR;
      return lineSeparator;
    }
    else if (LineSeparator.CRLF.text.equals(separator)) {
      LineSeparator lineSeparator = LineSeparator.CRLF;
      return lineSeparator;
    }
    else if (LineSeparator.LF.text.equals(separator)) {
      LineSeparator lineSeparator = LineSeparator.LF;
      return lineSeparator;
    }
    else {
      throw new CgRuntimeException("unsupported line separator: " + separator);
    }
  }

  private final String text;

  private LineSeparator(String text) {
    this.text = text;
  }

  /**
   * Writes the separator's raw characters with no conversion.
   */
  public void writeTo(@NotNull Writer sink) throws IOException {
    sink.write(text);
  }
}
