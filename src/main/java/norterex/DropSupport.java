package norterex;

import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Makes a table a drop target that reorders: dragged rows are dropped in front of the row under
 * the pointer, or behind it when the pointer is in the row's lower half.
 */
public final class DropSupport {

	private DropSupport() {
	}

	public static void install(ColumnTable context, ReorderTarget target) {
		if(target == null) throw new IllegalArgumentException("target"); //$NON-NLS-1$
		new ReorderDropHandler(context, target);
	}

	private static final class ReorderDropHandler extends DropTargetHandler {
		private final ReorderTarget target;
		// The index computed by the last drag-over event; drop has no location of its own.
		private int dropIndex = -1;

		ReorderDropHandler(ColumnTable context, ReorderTarget target) {
			super(context);
			this.target = target;
		}

		@Override
		protected int dropFeedback(List dragData, Point location, ColumnTable context) {
			Table table = (Table)context.getControl();
			TableItem item = table.getItem(location);
			int feedback;
			int index;
			if(item == null) {
				// Below the last row the rows go to the end.
				index = table.getItemCount();
				feedback = DND.FEEDBACK_INSERT_AFTER;
			}
			else {
				index = table.indexOf(item);
				Rectangle bounds = item.getBounds();
				if(location.y > bounds.y + bounds.height / 2) {
					index++;
					feedback = DND.FEEDBACK_INSERT_AFTER;
				}
				else feedback = DND.FEEDBACK_INSERT_BEFORE;
			}
			if(!target.canDrop(dragData, index)) {
				dropIndex = -1;
				return DND.DROP_NONE;
			}
			dropIndex = index;
			return feedback;
		}

		@Override
		protected void drop(List dragData) {
			if(dropIndex < 0) return;
			target.drop(dragData, dropIndex);
		}
	}
}
