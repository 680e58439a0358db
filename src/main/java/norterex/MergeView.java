package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * A three-way merge view: the left and right sides around the center (merge result) view, the
 * panes between them, a navigator over the differences and one shared scroll bar. The concrete
 * view builds the controls and fills these fields; its listeners read them directly.
 */
public abstract class MergeView {

	/** The colors the merge styles paint with. Disposed with the view. */
	public interface Colors {
		Color getAddColor();
		Color getRemoveColor();
		Color getChangeColor();
		Color getConflictColor();
		Color getAddBackground();
		Color getRemoveBackground();
		Color getChangeBackground();
		Color getConflictBackground();
		void dispose();
	}

	/** Moves between the differences of the view that is current. */
	public interface Navigator {
		void setCurrent(NavigableView view);
		void refresh();
		void relayout();
	}

	/** Holds the scroll bar shared by all three views. */
	public interface ScrollHost {
		ScrollBar getScrollBar();
		boolean isScrollBarVisible();
	}

	/** Gives the view that currently has the focus. */
	public interface ViewProvider {
		Object getView();
	}

	public interface StatusBar {
		void reset();
	}

	public interface Disposable {
		void dispose();
	}

	NavigableView leftView;
	NavigableView centerView;
	NavigableView rightView;
	StyleSource leftStyle;
	StyleSource rightStyle;
	Refreshable leftPane;
	Refreshable rightPane;
	Colors colors;
	Navigator navigator;
	ScrollHost scrollHost;
	ViewProvider activeProvider;
	StatusBar statusBar;
	/** Disposed together with the view when set. */
	Disposable disposable;
	final List<PositionListener> positionListeners = new ArrayList<PositionListener>();
	/** Set until the first layout after loading has decided where the view starts. */
	boolean pendingSelect;

	/** Lays the view out again after its contents or focus changed. */
	abstract void refreshLayout();

	/** Updates the views after their layouts have been applied. */
	abstract void updateViews();

	/** Whether a difference is selected in the view. */
	abstract boolean hasSelection();

	/** Updates the labels above the views. */
	abstract void updateLabels();
}
