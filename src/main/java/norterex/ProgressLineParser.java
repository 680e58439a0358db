/*
 * Recognises progress lines starting with one of a fixed set of prefixes and turns the digits
 * before a percent sign into a 0 to 100 value. The constructor puts the required first prefix
 * ahead of the optional rest, and parseProgress tries them in that order, so an earlier prefix
 * wins when several match. With a reporter, a matched line sets both progress and message; without
 * one the parser only says whether the line matched.
 */
package norterex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ProgressLineParser {
    private final String[] prefixes;
    private final ProgressReporter reporter;

    public static ProgressLineParser create(@NotNull ProgressReporter progress, String entry, String... entries) {
        return new ProgressLineParser(progress, entry, entries);
    }

    public static ProgressLineParser create(String entry, String... entries) {
        return new ProgressLineParser(null, entry, entries);
    }

    private ProgressLineParser(ProgressReporter progress, String entry, String... entries) {
        List<String> list = new ArrayList();
        list.add(entry);
        list.addAll(Arrays.asList(entries));
        this.prefixes = (String[])list.toArray(new String[list.size()]);
        this.reporter = progress;
    }

    /**
     * Example: with prefix "Receiving objects:" and a remainder that Strings.strip turns into "45%
     * (9/20)", the digits 4 and 5 are collected, the percent sign yields 45, and the reporter gets
     * 45 of 100. A remainder that starts with a non-digit or has no percent sign returns false; no
     * digits before the sign count as 0.
     */
    public boolean parseProgress(String entry) {
        // Find the first prefix that matches the start of the line
        String progressPrefix = null;

        for(String s : this.prefixes) {
            if (entry.startsWith(s)) {
                progressPrefix = s;
                break;
            }
        }

        if (progressPrefix == null) {
            return false;
        } else {
            String entryRemainder = Strings.strip(entry.substring(progressPrefix.length()));
            StringBuilder stringBuilder = new StringBuilder(entryRemainder.length());

            // Collect the digits that precede the percent sign
            for(int i = 0; i < entryRemainder.length(); ++i) {
                char c = entryRemainder.charAt(i);
                if (c == '%') {
                    // Without a reporter a percent sign alone counts as a match; the number is
                    // never parsed, so even 150% returns true.
                    if (this.reporter == null) {
                        return true;
                    }

                    // A digit run too long for an int makes parseInt throw NumberFormatException
                    // rather than SwtFailure.
                    int progress = stringBuilder.length() > 0 ? Integer.parseInt(stringBuilder.toString()) : 0;
                    // Values above 100, such as 150%, fall through to the SwtFailure below instead
                    // of returning false.
                    if (progress >= 0 && progress <= 100) {
                        this.reporter.setProgress(progress, 100L);
                        this.reporter.setMessage(entry);
                        return true;
                    }

                    throw new SwtFailure("Could not parse line '" + entry + "'");
                }

                if (!Character.isDigit(c)) {
                    return false;
                }

                stringBuilder.append(c);
            }

            return false;
        }
    }
}
