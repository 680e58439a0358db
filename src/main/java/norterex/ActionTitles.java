package norterex;

/**
 * Fixed English titles of the submodule actions and their job labels.
 */
public final class ActionTitles {
    public static String getAddSubmoduleTitle() {
        return "Add Submodule";
    }

    public static String getSaveBeforeApplyTitle() {
        return "Save Before Apply";
    }

    public static String getNameLabel() {
        return "Name";
    }
}
