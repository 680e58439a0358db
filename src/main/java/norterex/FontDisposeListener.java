/*
 * Disposes the three derived fonts that a StyledTextBuilder created for a control, once that
 * control is disposed.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;

class FontDisposeListener implements DisposeListener {

	final Font[] fonts;
	final StyledTextBuilder owner;

	FontDisposeListener(StyledTextBuilder owner, Font[] fonts) {
		this.owner = owner;
		this.fonts = fonts;
	}

	@Override
	public void widgetDisposed(DisposeEvent event) {
		fonts[0].dispose();
		fonts[1].dispose();
		fonts[2].dispose();
	}

}
