/*
 * Turns a comma-separated list of glob patterns into compiled regular expressions and tests whole
 * strings against them. parse passes the remaining text to globToRegex, which translates
 * everything up to the first comma outside brackets and returns the untranslated rest. Each piece
 * is compiled and stored with its source text for toString. Outside brackets, '*' and '?' become
 * '.*' and '.' and other regex metacharacters are escaped. Bracket groups pass through as
 * character classes.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PathPattern {
  private final Pattern pattern;
  /**
   * The glob text this pattern came from, before the comma split; toString and getOriginalText
   * return it.
   */
  private final String originalText;


  /**
   * Example: "*.java, src/?.txt" first gives regex ".*\.java" with text "*.java" and rest "
   * src/?.txt". The trimmed rest then gives "src/.\.txt" with an empty rest, so the result holds
   * two patterns.
   */
  public static List<PathPattern> parse(String str) throws BaseAppException {
    ArrayList result = new ArrayList();

    // An empty string yields an empty list. Flags are always 0 here, so '*' may match nothing and
    // '?' needs exactly one character.
    while(str.length() > 0) {
      String[] pathPattern = globToRegex(str, 0, true);

      try {
        // Compile failures become BaseAppException, for example "[abc", whose bracket never
        // closes.
        result.add(new PathPattern(Pattern.compile(pathPattern[0]), pathPattern[1]));
      } catch (PatternSyntaxException e) {
        throw new BaseAppException(e);
      }

      // Rest after the comma; the loop ends once it is empty, so a trailing comma adds no pattern.
      str = pathPattern[2].trim();
    }

    return result;
  }

  public static String getOriginalText(PathPattern pattern1) {
    return pattern1.originalText;
  }

  private PathPattern(Pattern pattern1, String originalText) {
    this.pattern = pattern1;
    this.originalText = originalText;
  }

  public String toString() {
    return this.originalText;
  }

  public boolean matches(String str) {
    Matcher matcher = this.pattern.matcher(str);
    // matches requires the whole string to match, so "*.java" does not match "a.java.bak".
    return matcher.matches();
  }

  /**
   * Returns {regex, text before the first comma outside brackets, rest after it}; with no such
   * comma it returns {regex, pattern, ""}. Flag 2 makes '*' need one or more characters; flag 4
   * makes '?' optional.
   */
  static String[] globToRegex(String pattern, int flags, boolean stopAtComma) {
    char[] chars = pattern.toCharArray();
    int nextIndex = 0;
    // Sized for every character doubling, as '*' to ".*" or an escaped metacharacter does; the
    // buffer grows if the output is longer.
    StringBuffer regex = new StringBuffer(2 * chars.length);
    // True between an opening '[' and the next ']'. Inside a group, glob specials are copied as
    // class members.
    boolean insideGroup = false;
    boolean withQuestOpt = (flags & 4) != 0;
    boolean withPlusStar = (flags & 2) != 0;

    for(int i = 0; i < chars.length; ++i) {
      switch(chars[i]) {
        case '\\':
          // Inside brackets a backslash is written as an escaped backslash, so it matches a
          // literal backslash.
          if(insideGroup) {
            regex.append("\\\\");
          } else if(i == chars.length - 1) {
            regex.append("\\\\");
          } else {
            // Otherwise the backslash escapes the next character. That character is copied and
            // gets a regex escape only if it is a metacharacter, so "\*" gives "\*" and "\a" gives
            // "a".
            ++i;
            if(isRegexMeta(chars[i])) {
              regex.append('\\');
            }

            regex.append(chars[i]);
          }
          break;
        case ']':
          // A ']' always ends the group, even when no group was open, and is copied as is.
          insideGroup = false;
          regex.append(chars[i]);
          break;
        case '[':
          if(insideGroup) {
            // A '[' inside a group is escaped so that Java does not read it as a nested class.
            regex.append("\\[");
          } else {
            insideGroup = true;
            regex.append(chars[i]);
            if(i + 1 < chars.length) {
              // Checks the character after '[': a leading ']' becomes a literal member, a leading
              // '^' is escaped so it does not negate, and a leading '!' becomes the regex negation
              // '^'.
              switch(chars[i + 1]) {
                case ']':
                  regex.append("\\]");
                  ++i;
                  break;
                case '^':
                  regex.append("\\^");
                  ++i;
                  break;
                case '!':
                  regex.append('^');
                  ++i;
                  // After "[!", a following metacharacter is also escaped and consumed, so "[!]a]"
                  // becomes "[^\]a]".
                  if(i + 1 < chars.length && isRegexMeta(chars[i + 1])) {
                    regex.append("\\");
                    regex.append(chars[i + 1]);
                    ++i;
                  }
              }
            }
          }
          break;
        case '*':
          // Outside a group '*' spans any run of characters, including '/', because '.' matches
          // everything except line terminators. Flag 2 requires at least one character.
          if(insideGroup) {
            regex.append('*');
          } else if(withPlusStar) {
            regex.append(".+");
          } else {
            regex.append(".*");
          }
          break;
        case '?':
          // Outside a group '?' stands for exactly one character, or for at most one when flag 4
          // is set.
          if(insideGroup) {
            regex.append('?');
          } else if(withQuestOpt) {
            regex.append(".?");
          } else {
            regex.append('.');
          }
          break;
        default:
          // A comma inside brackets never splits.
          if(!insideGroup && stopAtComma && chars[i] == ',') {
            // A comma inside brackets never reaches this split.
            return new String[] {regex.toString(), pattern.substring(0, i), pattern.substring(i + 1)};
          }

          // Outside a group, other metacharacters such as '.', '(' or '{' are escaped; inside a
          // group they are copied unchanged.
          if(!insideGroup && isRegexMeta(chars[i])) {
            regex.append('\\');
          }

          regex.append(chars[i]);
          break;
      }
    }

    // No unbracketed comma was found, so the whole pattern is used and the rest is empty, which
    // ends parse's loop.
    return new String[] {regex.toString(), pattern, ""};
  }

  /**
   * Characters not listed here, such as '-', are copied without an escape.
   */
  private static boolean isRegexMeta(char c) {
    switch(c) {
      case '$':
      case '(':
      case ')':
      case '*':
      case '+':
      case '.':
      case '?':
      case '[':
      case '\\':
      case ']':
      case '^':
      case '{':
      case '|':
      case '}':
        return true;
      default:
        return false;
    }
  }
}
