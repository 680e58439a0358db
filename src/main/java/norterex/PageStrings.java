package norterex;

/**
 * Fixed English texts of the page that takes the commit message from a logged commit.
 */
public final class PageStrings {
    public static String title() {
        return "Select Commit Message";
    }

    public static String description() {
        return "Select the commit whose message should be used as commit message.";
    }

    public static String heading() {
        return "Select Commit Message";
    }

    public static String text() {
        return "Select";
    }

    private PageStrings() {
    }
}
