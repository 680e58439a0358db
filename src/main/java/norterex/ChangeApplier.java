package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Replaces the lines of a change range in a text view with the range's text.
 */
public final class ChangeApplier {
	private ChangeApplier() {
	}

	/**
	 * A range starting outside the text is reported through the monitor and changes nothing; an
	 * end past the last line runs to the end of the text.
	 */
	public static void apply(@NotNull StyledTextView document, @NotNull ChangeRange range, @NotNull ProgressMonitor monitor) {
		final int start = document.getOffsetAtLine(range.getStartLine());
		if (start < 0) {
			ErrorReporter.reportError("Apply Change", "Line " + (range.getStartLine() + 1) + " does not exist.",
					"The document has changed since the change was computed.", false, monitor);
			return;
		}
		int end = document.getOffsetAtLine(range.getEndLine());
		if (end < 0) {
			end = document.getCharCount();
		}
		document.selectRange(start, end);
		document.insertText(range.getText());
	}
}
