package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Escapes text with backslashes so it can be stored between separators or written to the log:
 * backslash, tab, line breaks and other control characters become escape sequences.
 */
public final class Formatter {

    private Formatter() {
    }

    /**
     * With escapeNonAscii, every character above 0x7e is written as a \\uXXXX sequence too.
     */
    @NotNull
    public static String escape(@NotNull String text, boolean escapeNonAscii) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == 0x7f || (escapeNonAscii && c > 0x7e)) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Reverses escape. A backslash before any other character keeps that character.
     */
    @NotNull
    public static String unescape(@NotNull String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\\' || i + 1 >= text.length()) {
                sb.append(c);
                continue;
            }
            char next = text.charAt(++i);
            switch (next) {
                case 't':
                    sb.append('\t');
                    break;
                case 'n':
                    sb.append('\n');
                    break;
                case 'r':
                    sb.append('\r');
                    break;
                case 'u':
                    if (i + 4 < text.length()) {
                        try {
                            sb.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
                            i += 4;
                            break;
                        } catch (NumberFormatException e) {
                            // not an escape sequence; the 'u' is kept as it is
                        }
                    }
                    sb.append(next);
                    break;
                default:
                    sb.append(next);
            }
        }
        return sb.toString();
    }

    /**
     * The text with every control and non-ASCII character escaped, for log output.
     */
    @NotNull
    public static String format(@NotNull String text) {
        return escape(text, true);
    }
}
