/*
 * Fixed English texts for the SSH client choice: a title, a short and a full description, and a
 * label and hint for each client option.
 */
package norterex;

public final class SshClientTexts {
  public static String getSshClientTitle() {
    return "SSH Client";
  }

  public static String getSshClientDescription() {
    return "If you are using SSH to connect to other Git repositories, select what SSH client to use.";
  }

  /**
   * The full description extends the short one with a note that the choice can be changed in the
   * Preferences.
   */
  public static String getSshClientFullDescription() {
    return getSshClientDescription() + " You can change it later in the Preferences.";
  }

  public static String getSystemSshLabel() {
    return "Use system SSH client";
  }

  public static String getBuiltInSshLabel() {
    return "Use NorteRex as SSH client";
  }

  public static String getBuiltInSshHint() {
    return "easy to set up and use, supports public key and password authentication";
  }

  public static String getSystemSshHint() {
    return "may be harder to configure and use for new users, but is more flexible";
  }
}
