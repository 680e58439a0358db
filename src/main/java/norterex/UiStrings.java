/*
 * Builds the fixed English texts of the submodule reset and update dialogs; each method returns a
 * string, and the ones taking a submodule name put it inside single quotes.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the submodule update and reset dialogs.
 */
public final class UiStrings {

	/**
	 * The class only offers static methods, so no instance is made outside it.
	 */
	private UiStrings() {
	}

	@NotNull
	public static String resetMessage(@NotNull String submoduleName) {
		// With the name "lib" the message reads: Do you want to reset submodule 'lib'?
		return "Do you want to reset submodule '" + submoduleName + "'?";
	}

	@NotNull
	public static String resetTitle() {
		return "The submodule is checked out again at the commit its parent repository records for it.";
	}

	@NotNull
	public static String submoduleUpdateText(@NotNull String submoduleName) {
		return "Update submodule '" + submoduleName + "' to the commit its parent repository records for it.";
	}

	@NotNull
	public static String submoduleUpdateTitle() {
		return "Update Submodule";
	}

	@NotNull
	public static String submoduleUpdateButton() {
		return "Update";
	}

	@NotNull
	public static String updateAllText() {
		return "Update all submodules to the commits the repository records for them.";
	}

	@NotNull
	public static String updateAllTitle() {
		return "Update Submodules";
	}

	/**
	 * The same button text as submoduleUpdateButton.
	 */
	@NotNull
	public static String updateAllButton() {
		return "Update";
	}

	/**
	 * The message shown when a submodule update has finished.
	 */
	@NotNull
	public static String updateDoneMessage(@NotNull Preferences3 listener) {
		return "They are checked out at the commits their parent repository records.";
	}

	@NotNull
	public static String updateDoneTitle() {
		return "The submodules have been updated.";
	}
}
