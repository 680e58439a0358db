/*
 * A LabelComposite holding an SWT Link with the given text, font and selection listener, sized by
 * the width hint. The fields are assigned before init because init calls createControl, which
 * reads them. Calling init earlier would read them while still null.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;

final class WrappedLink extends LabelComposite {

	final String text;
	final Font font;
	final SelectionListener listener;

	WrappedLink(Composite parent, int widthHint, String text, Font font, SelectionListener listener) {
		super(parent, widthHint);
		this.text = text;
		this.font = font;
		this.listener = listener;
		init();
	}

	@Override
	protected Control createControl() {
		Link result = new Link(this, SWT.NONE);
		result.setText(text);
		result.setFont(font);
		result.addSelectionListener(listener);
		return result;
	}

}
