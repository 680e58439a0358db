/*
 * Static English texts for the remove dialogs. getUntrackedDirectoryPrompt places the given name
 * between single quotes, so "tmp" yields a question ending in 'tmp'?.
 */
package norterex;

public class RemoveDialogTexts {

    public static String getDeleteLocalTitle() {
        return "Delete local files";
    }

    public static String getRemoveTitle() {
        return "Remove";
    }

    public static String getRemoveButtonText() {
        return "Remove";
    }

    public static String getUntrackedDirectoryPrompt(String filename) {
        return "Do you really want to remove the untracked directory '" + filename + "'?";
    }

    public static String getDeleteWarning() {
        return "All local files will be deleted and this deletion can't be undone anymore.";
    }
}
