/*
 * Shows a JFace message dialog with two answers labelled by the caller plus Cancel, and turns the
 * pressed button's index into an ErrorReporter constant. The constructor only stores the texts and
 * flags; nothing is built until open.
 */
package norterex;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.jetbrains.annotations.NotNull;

/**
 * A question with two answers and Cancel. open returns ErrorReporter.FIRST or ErrorReporter.SECOND
 * for the answers and ErrorReporter.CANCELLED otherwise.
 */
public final class ChoiceDialog {
	private final String title;
	private final String question;
	private final String details;
	private final String firstLabel;
	private final String secondLabel;
	private final boolean warning;
	private final boolean secondDefault;
	private final ProgressMonitor parent;
	private boolean resizable = true;

	ChoiceDialog(String title, String question, String details, String firstLabel, String secondLabel, boolean warning, boolean secondDefault, @NotNull ProgressMonitor parent) {
		this.title = title;
		this.question = question;
		this.details = details;
		this.firstLabel = firstLabel;
		this.secondLabel = secondLabel;
		this.warning = warning;
		this.secondDefault = secondDefault;
		this.parent = parent;
	}

	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	public int open() {
		String text = question;
		// Details follow the question after a blank line only when non-empty, so null or "" shows
		// the question alone.
		if (details != null && details.length() > 0) {
			text = question + "\n\n" + details;
		}
		final String[] buttons = {firstLabel, secondLabel, IDialogConstants.CANCEL_LABEL};
		// secondDefault makes button index 1 the default instead of 0; the anonymous subclass
		// reads resizable when the dialog is shown, so setResizable must come before open.
		final MessageDialog dialog = new MessageDialog(parent.getShell(), title, null, text, warning ? MessageDialog.WARNING : MessageDialog.QUESTION, buttons, secondDefault ? 1 : 0) {
			@Override
			protected boolean isResizable() {
				return resizable;
			}
		};
		final int index = dialog.open();
		if (index == 0) {
			return ErrorReporter.FIRST;
		}
		if (index == 1) {
			return ErrorReporter.SECOND;
		}
		// Any other index, such as 2 for the Cancel button, counts as cancelled.
		return ErrorReporter.CANCELLED;
	}
}
