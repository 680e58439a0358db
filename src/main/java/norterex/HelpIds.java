package norterex;

/**
 * Help id and texts of the commit dialog.
 */
final class HelpIds {

    private HelpIds() {
    }

    public static String commitHelp() {
        return "git.commit";
    }

    /**
     * The name of the dialog's OK button.
     */
    public static String commitButtonHelp() {
        return "Commit";
    }

    /**
     * The label of the amend check box; the dialog appends the branch name when it knows it.
     */
    public static String amendLabel() {
        return "Amend last commit";
    }
}
