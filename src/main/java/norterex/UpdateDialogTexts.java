/*
 * Static English title and description strings used by UpdateDialog's constructor.
 */
package norterex;

public class UpdateDialogTexts
        extends ActionTexts {

    public static String getUpdateTitle() {
        return "Update to a commit";
    }

    public static String getUpdateDescription() {
        return "Select the commit to update. This allows to switch (back) the working directory to any commit.";
    }
}
