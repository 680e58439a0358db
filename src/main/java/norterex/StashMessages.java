/*
 * Static getters for fixed English texts used by the stash apply and drop flows, while the titles
 * come from StashMessageBase. Each getter returns the same string on every call.
 */
package norterex;

public class StashMessages extends StashMessageBase
{
    public static String getNoStashToApplyMessage()
    {
       return "There is no stash to apply.";
    }

    public static String getSaveStashBeforeApplyMessage()
    {
        return "You first need to save a stash before you can apply it.";
    }

    /**
     * DropStashRunnable shows this together with getSaveStashBeforeDropMessage when the collected
     * list is empty.
     */
    public static String getNoStashToDropMessage()
    {
        return "There is no stash to drop.";
    }

    public static String getSaveStashBeforeDropMessage()
    {
        return "You first need to save a stash before you can drop it.";
    }

    public static String getSelectStashesToDropMessage()
    {
        return "Select the stash(es) to be dropped. The stashed changes will be lost.";
    }

    public static String getDropStashDescription()
    {
        return "Drop previously saved stashes";
    }

    public static String getDropConfirmMessage()
    {
        return "Are you sure you want to drop the selected stashes?";
    }

    public static String getDropWarningMessage()
    {
        return "You will not be able to restore the changes.";
    }
}
