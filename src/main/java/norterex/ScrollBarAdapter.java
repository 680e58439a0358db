/*
 * Scroll bar binding that reads the bar and its visibility from the merge view's scroll host on
 * every call; neither is stored in a field.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.widgets.ScrollBar;

class ScrollBarAdapter extends ScrollBarBase {
	final MergeView owner;
	
	public ScrollBarAdapter(MergeView owner, List list) {
		super(list);
		// The list reaches the superclass before this check runs.
		if (list == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.owner = owner;
	}

	@Override
	protected ScrollBar getScrollBar() {
		ScrollBar bar = owner.scrollHost.getScrollBar();
		if (bar == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return bar;
	}

	@Override
	protected boolean isScrollBarVisible() {
		return owner.scrollHost.isScrollBarVisible();
	}
}
