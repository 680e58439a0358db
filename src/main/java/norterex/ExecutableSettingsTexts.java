/*
 * Supplies fixed English texts; GitExecutablePage uses the title as its name and the description
 * as its tool tip.
 */
package norterex;

public final class ExecutableSettingsTexts {
	public static String getTitle() {
		return "Preferences";
	}

	public static String getDescription() {
		return "Edit the preferences.";
	}

	public static String getLabel() {
		return "Git Executable";
	}
}
