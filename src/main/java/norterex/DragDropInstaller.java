/*
 * Wires a bound table for drag-to-reorder. It installs a move-only drag source with default
 * settings plus a drop target that reorders the binding's list.
 */
package norterex;

import org.eclipse.swt.dnd.DND;

public final class DragDropInstaller {

	public static void install(ListBinding binding) {
		if(binding == null) throw new IllegalArgumentException("binding"); //$NON-NLS-1$
		ColumnTable context = binding.getContext();
		DragSourceInstaller.install(context, DND.DROP_MOVE, new DefaultDragConfig());
		ReorderTarget model = new ListReorderModel(binding);
		DropSupport.install(context, model);
	}

}
