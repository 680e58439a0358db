package norterex;

import java.util.List;

import org.eclipse.swt.widgets.ScrollBar;
import org.jetbrains.annotations.NotNull;

/**
 * A scroll bar shared by the given list of views; subclasses say where the bar is and whether it
 * is shown.
 */
abstract class ScrollBarBase {
	@NotNull
	protected final List views;

	protected ScrollBarBase(@NotNull List views) {
		this.views = views;
	}

	@NotNull
	protected abstract ScrollBar getScrollBar();

	protected abstract boolean isScrollBarVisible();
}
