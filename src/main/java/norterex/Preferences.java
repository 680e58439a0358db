package norterex;

/**
 * View preferences; also holds the texts of the view options that the menus offer.
 */
public interface Preferences {

	static String getIgnoreWhitespacesLabel() {
		return Messages.get("Ignore Whitespaces");
	}

	static String getIgnoreWhitespacesTooltip() {
		return "Ignore changes in whitespace when comparing.";
	}

	static String getIgnoreCaseLabel() {
		return Messages.get("Ignore Case Change");
	}

	static String getIgnoreCaseTooltip() {
		return "Ignore changes in upper and lower case when comparing.";
	}
}
