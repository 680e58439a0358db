package norterex;

/**
 * Titles and button texts of the stash dialogs.
 */
public class StashMessageBase
{
    public static String getApplyStashTitle()
    {
        return "Apply Stash";
    }

    public static String getApplyButtonText()
    {
        return "Apply";
    }

    /**
     * The button that applies the stash and then drops it.
     */
    public static String getRestoreIndexButtonText()
    {
        return "Apply & Drop";
    }

    public static String getDropStashTitle()
    {
        return "Drop Stash";
    }
}
