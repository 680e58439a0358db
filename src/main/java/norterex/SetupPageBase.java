package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * A page of the setup shown before the first start: its parts one below the other. OK is enabled
 * only while every part that reported its state is complete. Once shown, the page searches for
 * Git.
 */
public abstract class SetupPageBase extends DialogBase {
	private final List<SetupPanel> panels = new ArrayList<SetupPanel>();
	private final Map<SetupPanel, Boolean> completion = new HashMap<SetupPanel, Boolean>();

	protected SetupPageBase(@NotNull ProgressMonitor monitor) {
		super(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, "Setup",
				"Please specify how you will use the program and where Git is installed.", monitor);
	}

	/**
	 * Creates the parts; each adds itself to the page.
	 */
	protected abstract void createChildren();

	public abstract void searchForGit();

	/**
	 * Shows the stored settings in the parts.
	 */
	protected abstract void refreshState();

	final void addPanel(@NotNull SetupPanel panel) {
		panels.add(panel);
	}

	@NotNull
	@Override
	protected Control createBody(@NotNull Composite parent) {
		Composite composite = WidgetFactory.createComposite(parent);
		composite.setLayout(new GridLayout(1, false));
		createChildren();
		for (SetupPanel panel : panels) {
			panel.createControl(composite);
		}
		return composite;
	}

	@Override
	protected void configureShell(@NotNull Shell shell) {
		super.configureShell(shell);
		layoutShell(shell);
	}

	protected void layoutShell(@NotNull Shell shell) {
		shell.layout(true, true);
	}

	@Override
	protected void onShow() {
		super.onShow();
		refreshState();
		searchForGit();
	}

	public void showPanel(@NotNull SetupPanel panel) {
		panel.setVisible(true);
	}

	protected final void setPageComplete(@NotNull SetupPanel panel, boolean complete) {
		completion.put(panel, Boolean.valueOf(complete));
	}

	@Override
	protected void updateButtons() {
		setEnabled(isInputValid() && !completion.containsValue(Boolean.FALSE));
	}
}
