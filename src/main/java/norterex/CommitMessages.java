/*
 * Turns a commit message into a one-line summary. Lines are trimmed and joined with spaces until
 * the first blank line that follows some text, tabs become spaces, and an over-long result is cut
 * and ends in "...". The default limit is read once from settings when the class loads.
 */
package norterex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.jetbrains.annotations.NotNull;

public class CommitMessages {
    private static final Log log = LogFactory.getLog("norterex.log.commitInfo");

    public static final int shortLimit;

    static {
        // Used when the setting is absent or not a number; a bad value is only logged.
        int limit = 100;

        String limitObj = Settings.getString("log.commitMessage.shortLimit");
        if (limitObj != null) {
            try {
                limit = Integer.parseInt(limitObj);
            } catch (NumberFormatException e) {
                log.warn("Could not parse " + limitObj);
            }
        }

        shortLimit = limit;
    }

    public static String shorten(@NotNull String text) {
        return shorten(text, shortLimit);
    }

    public static String shorten(@NotNull String text, int limit) {
        // The limit must leave room for the three-character ellipsis.
        Assertions.assertTrue(limit > 3);

        StringBuilder builder = new StringBuilder(text.length());
        BufferedReader reader = new BufferedReader(new StringReader(text));
        try {
            String line = reader.readLine();
            while (line != null) {
                String trimmed = Strings.trim(line, "", "\t ");
                // Leading blank lines are skipped while nothing is collected; the first blank line
                // after text ends the summary.
                if (trimmed.length() == 0 && builder.length() > 0)
                    break;

                trimmed = Strings.replace(trimmed, "\t", " ");
                if (builder.length() > 0)
                    builder.append(' ');
                builder.append(trimmed);
                line = reader.readLine();
            }
        } catch (IOException e) {
            // Reading from a StringReader, the IOException is wrapped in SwtFailure with the whole
            // text.
            throw new SwtFailure("error parsing: " + text, e);
        }

        if (builder.length() > limit) {
            // Example: limit 10 and a 14-character summary keep 7 characters plus "...", 10 in
            // all.
            builder.setLength(limit - 3);
            builder.append("...");
        }

        return builder.toString();
    }
}
