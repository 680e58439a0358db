package norterex;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.NotNull;

/**
 * Turns the text of a filter field into a FilterPattern. The text is a regular expression or a
 * plain text; case may be ignored; substring lets the pattern match anywhere in a row's text
 * instead of the whole text.
 */
public final class FilterFactory {
    private final boolean regex;
    private final boolean ignoreCase;
    private final boolean substring;

    @NotNull
    public static FilterFactory create(boolean regex, boolean ignoreCase, boolean substring) {
        return new FilterFactory(regex, ignoreCase, substring);
    }

    private FilterFactory(boolean regex, boolean ignoreCase, boolean substring) {
        this.regex = regex;
        this.ignoreCase = ignoreCase;
        this.substring = substring;
    }

    /**
     * A regular expression that does not compile is matched as plain text.
     */
    @NotNull
    public FilterPattern createPattern(@NotNull String text) {
        if (regex) {
            try {
                return new RegexPattern(Pattern.compile(text, ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0), substring);
            } catch (PatternSyntaxException e) {
                // matched as the plain text below
            }
        }
        return new TextPattern(ignoreCase ? text.toLowerCase(Locale.ROOT) : text, ignoreCase, substring);
    }

    private static final class RegexPattern implements FilterPattern {
        private final Pattern pattern;
        private final boolean substring;

        RegexPattern(Pattern pattern, boolean substring) {
            this.pattern = pattern;
            this.substring = substring;
        }

        public boolean matches(String text) {
            if (text == null) {
                return false;
            }
            Matcher matcher = pattern.matcher(text);
            return substring ? matcher.find() : matcher.matches();
        }
    }

    private static final class TextPattern implements FilterPattern {
        private final String pattern;
        private final boolean ignoreCase;
        private final boolean substring;

        TextPattern(String pattern, boolean ignoreCase, boolean substring) {
            this.pattern = pattern;
            this.ignoreCase = ignoreCase;
            this.substring = substring;
        }

        public boolean matches(String text) {
            if (text == null) {
                return false;
            }
            String value = ignoreCase ? text.toLowerCase(Locale.ROOT) : text;
            return substring ? value.contains(pattern) : value.equals(pattern);
        }
    }
}
