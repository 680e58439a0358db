/*
 * Shows a fixed tip as a label in the hint font, wrapped to the width given at construction.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A hint at the bottom of a setup page.
 */
final class TipPanel extends SetupPanel {
	/**
	 * The width the tip text is wrapped to.
	 */
	private final int width;

	TipPanel(int width, @NotNull SetupPageBase page) {
		super(page);
		this.width = width;
	}

	@NotNull
	@Override
	protected Control create(@NotNull Composite parent) {
		// The wrapped label itself is the panel's control.
		return LabelFactory2.createWrappedLabel("Tip: these settings can be changed later in the Preferences.",
				SwtThread.getResources().getHintFont(), width, parent);
	}
}
