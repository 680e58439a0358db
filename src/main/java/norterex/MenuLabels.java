/*
 * Holds no state: every method is static and returns the same string literal on each call, so
 * callers may compare or cache the results freely.
 */
package norterex;

/**
 * Fixed English titles of the log window's menus and of the items they share.
 */
public final class MenuLabels {

    /**
     * Private so the class cannot be instantiated; only the static methods are used.
     */
    private MenuLabels() {
    }

    public static String exitTitle() {
        return "Exit";
    }

    public static String exitDescription() {
        return "Exit NorteRex.";
    }

    public static String edit() {
        return "Edit";
    }

    public static String view() {
        return "View";
    }

    public static String branch() {
        return "Branch";
    }

    public static String query() {
        return "Query";
    }

    public static String changes() {
        return "Changes";
    }

    public static String window() {
        return "Window";
    }

    public static String output() {
        return "Output";
    }
}
