/*
 * Supplies the fixed English text for the pull, fetch and submodule UI as static methods, each
 * returning a literal or, for the submodule prompt, a string built around a display name.
 */
package norterex;

public final class PullMessages extends BaseMessages {

    public static String fetchMergeAndCommitLabel() {
        return "Fetch, merge and commit";
    }

    public static String fetchAndMergeLabel() {
        return "Fetch and merge";
    }

    public static String fetchAndRebaseLabel() {
        return "Fetch and rebase";
    }

    public static String fetchLabel() {
        return "Fetch";
    }

    public static String fetchAndMergeOrRebaseLabel() {
        return "Fetch and merge/rebase";
    }


    /**
     * PullDialog.pullModeLabel picks one of these three labels. Each must contain, past its first
     * character, the character that buildMergeLabel searches for, or that method's assertion
     * fails.
     */
    public static String mergeFetchedChangesLabel() {
        return "Merge fetched remote changes";
    }

    public static String mergeOrRebaseFetchedLabel() {
        return "Merge/rebase fetched remote changes";
    }

    public static String rebaseOntoFetchedLabel() {
        return "Rebase local branch onto fetched changes";
    }

    public static String commitMergedChangesLabel() {
        return "Commit merged remote changes";
    }

    /**
     * In PullDialog, the initialize label sits below the update checkbox and has its enablement
     * bound to that checkbox.
     */
    public static String updateSubmodulesLabel() {
        return "Update registered Submodules";
    }

    public static String initializeNewSubmodulesLabel() {
        return "And initialize new Submodules";
    }

    public static String pruneObsoleteBranchesLabel() {
        return "Prune obsolete remote tracked branches";
    }

    public static String justFetchLabel() {
        return "Just fetch changes";
    }

    /**
     * Used as the dialog title, while pullActionLabel labels the OK button.
     */
    public static String pullLabel() {
        return "Pull";
    }

    public static String pullSubmoduleLabel() {
        return "Pull Submodule";
    }

    /**
     * The path is shown through FilePath.getDisplayName, not as the raw path.
     */
    public static String pullSubmodulePrompt(FilePath path) {
        return "Do you want to pull submodule '" + path.getDisplayName() + "'?";
    }

    public static String submoduleInitNotice() {
        return "The git infrastructure for this submodule will be initialized and all commits will be pulled.";
    }


    public static String pullActionLabel() {
        return "Pull";
    }

    public static String alwaysFetchSubmoduleLabel() {
        return "Always fetch new commits, tags and branches from submodule";
    }

}
