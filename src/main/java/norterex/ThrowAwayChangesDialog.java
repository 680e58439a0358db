/*
 * Confirmation dialog shown by SwitchToAction before a checkout. It holds one checkbox for
 * throwing away local changes, under the switch-branch title, with OK labelled Switch.
 * captureState records the checkbox, and getDiscardChanges returns that value; it is false until
 * captureState runs.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class ThrowAwayChangesDialog extends Page {

	public ThrowAwayChangesDialog(ProgressMonitor monitor) {
		super(268437600, monitor);
		if (monitor == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		setTitle(BranchManagerStrings.getSwitchBranchLabel());
		// OK is not disabled here, unlike in SwitchWorkingDirectoryDialog.
		getOkButton().setText("Switch");
	}


	@Override
	protected Control createContents(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Composite composite = WidgetFactory.createComposite(parent);

		discardCheckbox = new CheckBoxField("Throw away local changes", composite);
		ButtonConsumer gv = ButtonConsumer.create();
		discardCheckbox.registerVisitor(gv);
		gv.finish();

		GridBuilder gt = new GridBuilder(composite);
		gt.begin();
		gt.end();
		gt.add(discardCheckbox.createControl(), 0, 0, 1, 1, true, true, true, false);
		if (composite == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return composite;
	}


	@Override
	protected boolean captureState() {
		// The checkbox is read only when the dialog captures its state, not on each click.
		discardChanges = discardCheckbox.isSelected();
		return true;
	}


	public boolean getDiscardChanges() {
		return discardChanges;
	}


	private CheckBoxField discardCheckbox;
	private boolean discardChanges;
}
