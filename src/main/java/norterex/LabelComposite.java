package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

// for internal use in LabelFactory2 only
abstract class LabelComposite extends Composite {

	private Control control;

	protected abstract Control createControl();

	private final int widthHint;

	/**
	 * Subclasses call init() at the end of their constructor, once the fields createControl reads
	 * are set.
	 */
	protected LabelComposite(Composite parent, int widthHint) {
		super(parent, SWT.NONE);
		setLayout(LabelFactory2.createZeroMarginLayout());
		this.widthHint = widthHint;
	}

	protected final void init() {
		control = createControl();
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		layoutData.widthHint = widthHint;
		control.setLayoutData(layoutData);
	}


	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Forwarded so the enabled state of the inner control follows the composite's.
		control.setEnabled(enabled);
	}

}
