/*
 * Fixed English labels for the pull dialog; pullName reuses pullTitle, and the repository label is
 * also used by the push dialog.
 */
package norterex;

public class PullStrings {
    public static String repositoryTitle() {
        return "Repository";
    }

    public static String updateHeadTitle() {
        return "Update to new branch head";
    }

    public static String pullTitle() {
        return "Pull";
    }

    public static String pullName() {
        return pullTitle();
    }

    public static String mergeHeadsTitle() {
        return "Merge new heads, if necessary";
    }
}
