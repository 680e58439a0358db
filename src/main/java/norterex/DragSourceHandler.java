/*
 * Drag source listener that delegates drag start to its installer and supplies the drag data. It
 * clears the shared drag data when the drag ends.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

class DragSourceHandler extends DragSourceAdapter {

	final TransferProvider provider;
	final DragSourceInstaller installer;


	DragSourceHandler(DragSourceInstaller installer, TransferProvider provider) {
		this.installer = installer;
		this.provider = provider;
	}


	@Override
	public void dragStart(DragSourceEvent event) {
		installer.onDragStart(event);
	}


	@Override
	public void dragSetData(DragSourceEvent event) {
		// event.data starts as a one-element String array. It is replaced only when the provider's
		// transfer supports the requested type.
		event.data = new String[] { "" }; //$NON-NLS-1$
		if(provider != null && provider.getTransfer().isSupportedType(event.dataType)) {
			event.data = provider.getData((List)DragData.get());
		}
	}


	@Override
	public void dragFinished(DragSourceEvent event) {
		DragData.clear();
	}

}
