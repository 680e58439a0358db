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

    public static String getRestoreIndexButtonText()
    {
        return "Restore Index";
    }

    public static String getDropStashTitle()
    {
        return "Drop Stash";
    }
}
