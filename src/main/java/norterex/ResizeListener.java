/*
 * Reruns the owning AutoTooltipLabel's tooltip check whenever the label is resized.
 */
package norterex;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ResizeListener extends ControlAdapter {

	final AutoTooltipLabel owner;

	ResizeListener(AutoTooltipLabel owner) {
		this.owner = owner;
	}

	@Override
	public void controlResized(ControlEvent event) {
		owner.updateTooltip();
	}

}
