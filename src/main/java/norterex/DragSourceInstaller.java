/*
 * Adds drag support to a column table's viewer and decides, per gesture, whether a drag may begin.
 * The transfers always include LocalTransfer, plus the config's provider transfer when one exists.
 * A drag starts only when the pointer is inside the cell of column config.getOperations() on some
 * row and the config accepts the non-empty selection. That selection is then stored in DragData
 * for the handler and drop targets to read.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public final class DragSourceInstaller {

	private final ColumnTable context;
	private final DragConfig config;


	public static void install(ColumnTable context, int operations, DragConfig config) {
		if(context == null) throw new IllegalArgumentException("context"); //$NON-NLS-1$
		if(config == null) throw new IllegalArgumentException("config"); //$NON-NLS-1$
		// The instance is kept reachable only through the drag listener it registers.
		new DragSourceInstaller(context, config, operations);
	}


	private DragSourceInstaller(ColumnTable context, DragConfig config, int operations) {
		if(context == null) throw new IllegalArgumentException("context"); //$NON-NLS-1$
		if(config == null) throw new IllegalArgumentException("config"); //$NON-NLS-1$
		this.context = context;
		this.config = config;
		List<Transfer> transfers = new ArrayList<>(2);
		transfers.add(LocalTransfer.getInstance());
		TransferProvider provider = config.getTransferProvider();
		if(provider != null) transfers.add(provider.getTransfer());
		DragSourceListener listener = new DragSourceHandler(this, provider);
		TableViewer viewer = context.getViewer();
		viewer.addDragSupport(
			operations,
			transfers.toArray(new Transfer[transfers.size()]),
			listener);
	}


	final void onDragStart(DragSourceEvent event) {
		// Vetoes first, so every early return below cancels the drag.
		event.doit = false;
		TableViewer viewer = context.getViewer();
		Table table = (Table)viewer.getControl();
		TableItem item = table.getItem(new Point(event.x, event.y));
		if(item == null) return;
		int operations = config.getOperations();
		// getOperations is used as a column index here: the drag must begin inside that column's
		// cell bounds.
		Rectangle bounds = item.getBounds(operations);
		if(!bounds.contains(event.x, event.y)) return;
		List<Object> selectedItems = context.getSelectedItems();
		if(selectedItems.isEmpty()) return;
		if(!config.canDrag(selectedItems)) return;
		// Published before doit is set, so dragSetData and drop targets see this selection.
		DragData.set(selectedItems);
		event.doit = true;
	}

}
