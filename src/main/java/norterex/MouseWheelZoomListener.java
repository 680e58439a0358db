/*
 * Turns wheel movement into scrolling of the active view, which must be a NavigableView. A
 * negative count scrolls down; any other count, including zero, scrolls up.
 */
package norterex;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseWheelListener;

class MouseWheelZoomListener implements MouseWheelListener {
	final MergeView owner;
	
	MouseWheelZoomListener(MergeView owner) {
		super();
		
		this.owner = owner;
	}

	public void mouseScrolled(MouseEvent e) {
		NavigableView view = (NavigableView) owner.activeProvider.getView();
		if (e.count < 0) {
			view.scrollDown();
		} else {
			view.scrollUp();
		}
	}
}
