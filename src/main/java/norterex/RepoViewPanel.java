package norterex;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * Tells that a location the setup uses has moved; hidden until there is such a move.
 */
final class RepoViewPanel extends SetupPanel {
	private Label label;

	RepoViewPanel(@NotNull SetupPageBase page, @NotNull DetailsSettings executor, @NotNull ProgressPanel progressPanel,
			@NotNull ProgressMonitor monitor) {
		super(page);
	}

	@NotNull
	@Override
	protected Control create(@NotNull Composite parent) {
		label = new Label(parent, SWT.WRAP);
		label.setVisible(false);
		return label;
	}

	/**
	 * Shows the move; the page makes the panel visible afterwards.
	 */
	void apply(@NotNull File oldLocation, @NotNull File newLocation) {
		label.setText(oldLocation.getAbsolutePath() + " has been moved to " + newLocation.getAbsolutePath() + ".");
	}
}
