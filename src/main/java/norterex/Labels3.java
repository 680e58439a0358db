/*
 * Holds fixed English UI texts for the log, history, compare and changes views. The log and
 * history labels both return the getLog text, and the compare-with-local title passes its label
 * through Messages.toTitle. The two methods that take a string build their text around it.
 */
package norterex;

public class Labels3 {
    public static String getLogLabel() {
        return getLog();
    }

    public static String getHistoryLabel() {
        return getLog();
    }

    public static String getHistoryTooltip() {
        return "Show the history for selected file or directory.";
    }

    public static String getLog() {
        return "Log";
    }

    public static String getCommits() {
        return "Commits";
    }

    public static String getDetails() {
        return "Details";
    }

    public static String getFiles() {
        return "Files";
    }

    public static String getCompareWithLocalTitle() {
        return Messages.toTitle(getCompareWithLocal());
    }

    public static String getCompareTooltip() {
        return "Compare selected file with current local version.";
    }
    
    public static String getCompareWithLocal() {
        return "Compare with Local";
    }
    
    public static String getCompare() {
        return "Compare";
    }

    public static String getSelectToolWindowText(String s) {
        // The name goes into quotes exactly as given.
        return "Select the '" + s + "' tool window.";
    }

    public static String getChangesOf(String s) {
        // The name is appended unchanged.
        return "Changes of " + s;
    }

    public static String getChanges() {
        return "Changes";
    }
}
