package norterex;

/**
 * Tells whether two lines are equal, ignoring whitespace, line endings and letter case as set at
 * construction.
 */
final class LineMatcher {
   private final boolean ignoreWhitespace;
   private final boolean ignoreLineEndings;
   private final boolean ignoreCase;

   public LineMatcher(boolean ignoreWhitespace, boolean ignoreLineEndings, boolean ignoreCase) {
      this.ignoreWhitespace = ignoreWhitespace;
      this.ignoreLineEndings = ignoreLineEndings;
      this.ignoreCase = ignoreCase;
   }

   public boolean matches(String left, String right) {
      String leftLine = this.normalize(left);
      String rightLine = this.normalize(right);
      return this.ignoreCase ? leftLine.equalsIgnoreCase(rightLine) : leftLine.equals(rightLine);
   }

   private String normalize(String line) {
      if(line == null) {
         return "";
      }

      String result = line;
      if(this.ignoreLineEndings) {
         int end = result.length();
         while(end > 0 && (result.charAt(end - 1) == '\n' || result.charAt(end - 1) == '\r')) {
            --end;
         }

         result = result.substring(0, end);
      }

      if(this.ignoreWhitespace) {
         StringBuilder builder = new StringBuilder(result.length());
         for(int i = 0; i < result.length(); ++i) {
            char c = result.charAt(i);
            // Line-break characters are whitespace too, but they only go when line endings are
            // ignored.
            if(c == '\n' || c == '\r' || !Character.isWhitespace(c)) {
               builder.append(c);
            }
         }

         result = builder.toString();
      }

      return result;
   }
}
