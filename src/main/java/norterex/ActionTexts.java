package norterex;

/**
 * Fixed English texts of the update action and its dialog.
 */
public class ActionTexts {
    public static String getTitle() {
        return "Update";
    }

    public static String getOkText() {
        return "Update";
    }
}
