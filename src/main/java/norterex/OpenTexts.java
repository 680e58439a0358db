package norterex;

/**
 * Fixed English texts of the open action and of its error when no opener is configured.
 */
public final class OpenTexts {

    public static String getTitle() {
        return "Open";
    }

    public static String getNotConfiguredMessage() {
        return "No external tool is configured to open this file.";
    }

    public static String getNotConfiguredDetails() {
        return "Define an external tool for the file in the preferences (External Tools) to open it.";
    }
}
