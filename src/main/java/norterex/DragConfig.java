package norterex;

import java.util.List;

public interface DragConfig {

	/**
	 * @return the index of the column in which a drag may start.
	 */
	int getOperations();


	/**
	 * Returns whether the selected items may be dragged.
	 * @param items  a non-empty list of the selected items.
	 */
	boolean canDrag(List items);

	/**
	 * Optional extra transfer. Null means only LocalTransfer is offered.
	 */
	TransferProvider getTransferProvider();

}
