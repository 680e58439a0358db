package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the two-answer questions; secondDefault makes the second answer the default button.
 */
public final class ChoiceDialogs {

	private ChoiceDialogs() {
	}

	@NotNull
	public static ChoiceDialog create(String title, String question, String details, String firstLabel, String secondLabel, boolean warning, boolean secondDefault, @NotNull ProgressMonitor parent) {
		return new ChoiceDialog(title, question, details, firstLabel, secondLabel, warning, secondDefault, parent);
	}
}
