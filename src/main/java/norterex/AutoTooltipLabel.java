/*
 * Wraps an SWT label that shows its full text as a tooltip only while the label is narrower than
 * the text needs. Both setText and the ResizeListener attached here call updateTooltip, so the
 * tooltip follows changes of content and of size.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AutoTooltipLabel {

	private final Label label;

	public AutoTooltipLabel(@NotNull Composite parent) {
		label = new Label(parent, SWT.NONE);
		label.setText("...");
		Layouts.prepareLabel(label);
		label.addControlListener(new ResizeListener(this));
	}

	public Control getControl() {
		return label;
	}

	public void setText(@Nullable String textArg) {
		String text = (textArg != null) ? textArg : "";
		label.setText(text);
		updateTooltip();
	}

	final void updateTooltip() {
		Point size = Layouts.computeSize(label);
		// Compares the current width with the preferred width: for example, 80 px shown against
		// 120 px needed sets the tooltip.
		if (label.getSize().x < size.x) {
			label.setToolTipText(label.getText());
		} else {
			label.setToolTipText(null);
		}
	}

}
