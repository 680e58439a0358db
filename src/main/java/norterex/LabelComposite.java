package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

// for internal use in LabelFactory2 only
abstract class LabelComposite extends Composite {

	private final Control control;

	protected abstract Control createControl();

	/**
	 * createControl runs here, before any subclass constructor code that follows super(), so
	 * subclasses must assign their fields first.
	 */
	protected LabelComposite(Composite parent, int widthHint) {
		super(parent, SWT.NONE);
		setLayout(LabelFactory2.createZeroMarginLayout());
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
