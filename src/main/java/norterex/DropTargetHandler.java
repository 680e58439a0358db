/*
 * Abstract drop target on a column table that accepts only move drops of LocalTransfer data.
 * Drag-over and drop events, forwarded by a listener, read the dragged list from DragData.
 * Subclasses compute feedback for a table-relative point and perform the drop, after which the
 * table regains focus.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;

abstract class DropTargetHandler {

	private final ColumnTable context;


	protected abstract int dropFeedback(
		List dragData,
		Point location,
		ColumnTable context);
	protected abstract void drop(List dragData);


	protected DropTargetHandler(ColumnTable context) {
		if(context == null) throw new IllegalArgumentException("context"); //$NON-NLS-1$
		this.context = context;
		int operations = DND.DROP_MOVE;
		DropTarget dropTarget = new DropTarget(context.getControl(), operations);
		Transfer transfer = LocalTransfer.getInstance();
		dropTarget.setTransfer(new Transfer[] { transfer });
		dropTarget.addDropListener(new DropTargetHandlerListener(this));
	}


	void onDragOver(DropTargetEvent event) {
		Object data = DragData.get();
		// When DragData holds no List, the event is left unchanged.
		if(!(data instanceof List)) return;
		Point location = toPoint(event);
		int operation = dropFeedback((List)data, location, context);
		if(operation != DND.DROP_NONE) {
			// A result other than DROP_NONE is OR-ed into the feedback bits and the drop is marked
			// as a move; otherwise the drop is refused.
			event.feedback |= operation;
			event.detail = DND.DROP_MOVE;
		}
		else event.detail = DND.DROP_NONE;
	}


	final void onDrop(DropTargetEvent event) {
		Object data = DragData.get();
		if(!(data instanceof List)) {
			event.detail = DND.DROP_NONE;
			return;
		}
		drop((List)data);
		context.focus();
	}


	private Point toPoint(DropTargetEvent event) {
		Control control = context.getControl();
		Table unwrapped = (Table)control;
		// Drop event coordinates are display-relative; mapping from a null source converts them to
		// table coordinates.
		return unwrapped.getDisplay().map(null, unwrapped, event.x, event.y);
	}

}
