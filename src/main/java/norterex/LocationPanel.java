package norterex;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * Shows the git executable the setup found, whether it can be used, and lets the user type
 * another one or search again.
 */
final class LocationPanel extends SetupPanel {
	@NotNull
	private final GitSettings gitSettings;
	private Text locationText;
	private Label stateLabel;

	LocationPanel(@NotNull SetupPageBase page, @NotNull GitSettings gitSettings) {
		super(page);
		this.gitSettings = gitSettings;
	}

	@NotNull
	@Override
	protected Control create(@NotNull Composite parent) {
		Composite composite = WidgetFactory.createComposite(parent);
		composite.setLayout(new GridLayout(3, false));
		new Label(composite, SWT.NONE).setText("Git executable:");
		locationText = new Text(composite, SWT.BORDER);
		locationText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		locationText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				final String typed = locationText.getText();
				((GitSetupPage) page).setGitLocation(typed.length() > 0 ? new File(typed) : null);
			}
		});
		Button searchButton = new Button(composite, SWT.PUSH);
		searchButton.setText("Search");
		searchButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				page.searchForGit();
			}
		});
		stateLabel = new Label(composite, SWT.WRAP);
		stateLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));
		return composite;
	}

	/**
	 * Shows the stored location, unless it is the one typed, and whether it is set.
	 */
	void update(boolean gitSet, boolean pathSet) {
		File git = gitSettings.getExecutable();
		String shown = locationText.getText();
		if (git == null ? shown.length() > 0 : !git.equals(new File(shown))) {
			locationText.setText(git != null ? git.getAbsolutePath() : "");
		}
		stateLabel.setText(gitSet ? "" : "No Git executable has been found. Please install Git and search again.");
	}

	/**
	 * Shows the locations; they are accepted when the git executable, if set, is an existing file.
	 */
	boolean checkLocations(boolean gitSet, boolean pathSet) {
		update(gitSet, pathSet);
		File git = gitSettings.getExecutable();
		boolean valid = !gitSet || git != null && git.isFile();
		if (!valid) {
			stateLabel.setText("The Git executable " + git + " does not exist.");
		}
		return valid;
	}
}
