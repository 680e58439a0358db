/*
 * Default drag settings: drags start in column index 0, any non-empty selection may be dragged,
 * and no extra transfer type is offered.
 */
package norterex;

import java.util.List;

final class DefaultDragConfig implements DragConfig {

	/*override*/public int getOperations() {
		Diagnostics.todo("maybe pass as parameter to the install method"); //$NON-NLS-1$
		return 0;
	}


	@Override
	public boolean canDrag(List items) {
		return true;
	}


	@Override
	public TransferProvider getTransferProvider() {
		return null;
	}

}
