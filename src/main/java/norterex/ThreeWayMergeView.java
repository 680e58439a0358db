package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * The three panes of a three-way merge laid out in one of the layout modes. Listeners hear of
 * every change of the mode; moving between the differences is up to the concrete view.
 */
public abstract class ThreeWayMergeView extends ThreeWayLayout {
	/**
	 * Created by the first add: ThreeWayLayout's constructor already sets the mode, before the
	 * fields of this class are initialized.
	 */
	private List<LayoutModeListener> layoutModeListeners;

	protected ThreeWayMergeView(@NotNull Composite parent, @NotNull ThreeWayLayoutMode layoutMode, boolean horizontalScrolling) {
		super(parent, layoutMode, horizontalScrolling);
	}

	/**
	 * Whether there is a difference to move to, forward or back.
	 */
	public abstract boolean canNavigate(boolean forward);

	/**
	 * Moves to the next difference when forward is true, otherwise to the previous one.
	 */
	public abstract void navigate(boolean forward);

	public final void addLayoutModeListener(@NotNull LayoutModeListener listener) {
		if (layoutModeListeners == null) {
			layoutModeListeners = new ArrayList<LayoutModeListener>();
		}
		layoutModeListeners.add(listener);
	}

	@Override
	protected void onLayoutChanged() {
		if (layoutModeListeners == null) {
			return;
		}
		for (LayoutModeListener listener : new ArrayList<LayoutModeListener>(layoutModeListeners)) {
			listener.refresh();
		}
	}
}
