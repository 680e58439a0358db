package norterex;

/**
 * Texts of the branch manager and its branch actions. The confirmations pass a details text and the
 * label of the accepting button after the question.
 */
public class BranchTexts {
    public static String branchManagerTitle() {
        return "Branch Manager";
    }

    public static String switchBranchTitle() {
        return "Switch Branch";
    }

    public static String renameBranchTitle() {
        return "Rename Branch";
    }

    public static String trackBranchActionText() {
        return Messages.get("Track...");
    }

    public static String trackBranchTitle() {
        return "Track Branch";
    }

    public static String trackBranchMessage(String trackedBranch, String localBranch) {
        return "Do you want the branch '" + localBranch + "' to track '" + trackedBranch + "'?";
    }

    /**
     * Details text of the track confirmation.
     */
    public static String trackBranchYes() {
        return "Pull will then take the changes of the tracked branch into the local branch.";
    }

    /**
     * Label of the accepting button of the track confirmation.
     */
    public static String trackBranchNo() {
        return "Track";
    }

    public static String removeTrackingActionText() {
        return Messages.get("Remove Tracking");
    }

    public static String removeTrackingTitle() {
        return "Remove Tracking";
    }

    public static String removeTrackingMessage(String branch) {
        return "Do you want the branch '" + branch + "' to stop tracking its branch?";
    }

    /**
     * Details text of the remove tracking confirmation.
     */
    public static String removeTrackingYes() {
        return "Only the tracking is removed; both branches stay unchanged.";
    }

    /**
     * Label of the accepting button of the remove tracking confirmation.
     */
    public static String removeTrackingNo() {
        return "Remove Tracking";
    }
}
