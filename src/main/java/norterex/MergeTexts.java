package norterex;

/**
 * Fixed English texts of the merge dialog.
 */
public final class MergeTexts {

	private MergeTexts() {
	}

	public static String getMergeButtonLabel() {
		return "Merge";
	}

	public static String getMergeButtonToolTip() {
		return "Merge the selected commit(s) into the Working Tree.";
	}

	/**
	 * Also quoted by the message that asks to select a single commit in ancestors mode.
	 */
	public static String getCherryPickOptionLabel() {
		return "Selected commits only (cherry-pick)";
	}

	/**
	 * Shown for SVN when a selected commit has no SVN revision.
	 */
	public static String getUnmappedCommitWarning() {
		return "Some of the selected commits are not known to SVN; they will be merged without SVN merge information.";
	}
}
