/*
 * A LabelComposite whose child is a wrapping Label with the given text and font, wrapping at the
 * width hint. init comes last because createControl reads the fields.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

final class WrappedTextLabel extends LabelComposite {

	final String text;
	final Font font;

	WrappedTextLabel(Composite parent, int widthHint, String text, Font font) {
		super(parent, widthHint);
		this.text = text;
		this.font = font;
		init();
	}

	@Override
	protected Control createControl() {
		Label result = new Label(this, SWT.WRAP);
		result.setText(text);
		result.setFont(font);
		return result;
	}

}
