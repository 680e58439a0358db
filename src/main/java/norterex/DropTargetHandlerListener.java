package norterex;

import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;

/**
 * Hands drag-over and drop events of the drop target to its {@link DropTargetHandler}.
 */
final class DropTargetHandlerListener extends DropTargetAdapter {
	final DropTargetHandler owner;

	DropTargetHandlerListener(DropTargetHandler owner) {
		this.owner = owner;
	}

	@Override
	public void dragOver(DropTargetEvent event) {
		owner.onDragOver(event);
	}

	@Override
	public void drop(DropTargetEvent event) {
		owner.onDrop(event);
	}
}
