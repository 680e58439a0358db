package norterex;

/**
 * Labels shared by the branch manager's columns, actions and dialogs.
 */
public class BranchManagerStrings {
    public static String getNameLabel() {
        return "Name";
    }

    public static String getSwitchBranchLabel() {
        return "Switch Branch";
    }

    public static String getAddTagLabel() {
        return "Add Tag";
    }
}
