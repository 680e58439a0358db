package norterex;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.jetbrains.annotations.NotNull;

/**
 * Paints the graph like the given painter, but greys out the commits and lines a subclass does not
 * enable and marks the start commit and the line between the two range endpoints.
 */
public abstract class CommitHighlighter implements GraphRenderer {
	@NotNull
	private final GraphRenderer painter;
	private Device device;

	protected CommitHighlighter(@NotNull GraphRenderer painter) {
		if (painter == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.painter = painter;
	}

	protected abstract boolean isEndpointPair(GraphNode commit1, GraphNode commit2);

	protected abstract boolean isEnabledPair(GraphNode commit1, GraphNode commit2);

	protected abstract boolean isStartCommit(GraphNode commit);

	protected abstract boolean isEnabledCommit(GraphNode commit);

	public void init(Device device) {
		this.device = device;
		painter.init(device);
	}

	public void reset() {
		painter.reset();
		device = null;
	}

	/**
	 * A line into a parent is marked when it joins the range endpoints and greyed out when one of
	 * its two commits is not enabled.
	 */
	public void paintRow(GraphRow row, List laneStyles, boolean collapsed, boolean inverted, PathStyle pathStyle) {
		painter.paintRow(row, laneStyles, collapsed, inverted, pathStyle);
		GraphNode node = asNode(row.getNode());
		if (node == null) {
			return;
		}
		for (Iterator it = laneStyles.iterator(); it.hasNext();) {
			GraphNode parent = asNode((CommitLayout) it.next());
			if (parent == null) {
				continue;
			}
			if (isEndpointPair(node, parent)) {
				pathStyle.setColor(systemColor(SWT.COLOR_LIST_SELECTION));
				pathStyle.setSelected(true);
				return;
			}
			if (!isEnabledPair(node, parent)) {
				pathStyle.setColor(systemColor(SWT.COLOR_GRAY));
				pathStyle.setSelected(false);
			}
		}
	}

	public Color getNodeColor(CommitLayout layout, RefItem headRef, boolean selected) {
		GraphNode node = asNode(layout);
		if (node != null && !selected) {
			if (isStartCommit(node)) {
				return systemColor(SWT.COLOR_LIST_SELECTION);
			}
			if (!isEnabledCommit(node)) {
				return systemColor(SWT.COLOR_GRAY);
			}
		}
		return painter.getNodeColor(layout, headRef, selected);
	}

	public Color getLaneColor(CommitLayout layout, boolean selected) {
		return isDisabled(layout, selected) ? systemColor(SWT.COLOR_GRAY) : painter.getLaneColor(layout, selected);
	}

	public Color getLineColor(CommitLayout layout, boolean selected, boolean hasHead) {
		return isDisabled(layout, selected) ? systemColor(SWT.COLOR_GRAY) : painter.getLineColor(layout, selected, hasHead);
	}

	public Color getRowColor(CommitLayout layout, boolean inverted, boolean selected, boolean hover) {
		return isDisabled(layout, selected) ? systemColor(SWT.COLOR_GRAY) : painter.getRowColor(layout, inverted, selected, hover);
	}

	public Color getBackgroundColor(boolean selected) {
		return painter.getBackgroundColor(selected);
	}

	public Color getHighlightColor(CommitLayout layout, boolean inverted, boolean selected) {
		return painter.getHighlightColor(layout, inverted, selected);
	}

	public Color getSelectedColor(CommitLayout layout, boolean inverted, boolean selected, boolean focused) {
		return isDisabled(layout, selected) ? systemColor(SWT.COLOR_GRAY) : painter.getSelectedColor(layout, inverted, selected, focused);
	}

	/**
	 * The colors follow the subclass's state, so painted rows are not cached.
	 */
	public boolean isEnabled() {
		return false;
	}

	private boolean isDisabled(CommitLayout layout, boolean selected) {
		GraphNode node = asNode(layout);
		return node != null && !selected && !isEnabledCommit(node);
	}

	private static GraphNode asNode(CommitLayout layout) {
		return layout instanceof GraphNode ? (GraphNode) layout : null;
	}

	private Color systemColor(int id) {
		// init must have run; the painter's device supplies the system colors.
		return ((Device) Assertions.notNull(device)).getSystemColor(id);
	}
}
