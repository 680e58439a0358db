/*
 * Static texts for the ignore command. getLabel returns the raw key, while getName passes the key
 * through Messages.format.
 */
package norterex;

public class IgnoreTexts {
  public static String getName() {
    return Messages.format(getKey());
  }

  public static String getDescription() {
    return "Mark unversioned local files/directories to be ignored.";
  }

  public static String getLabel() {
    return getKey();
  }

  public static String getKey() {
    return "Ignore";
  }
}
