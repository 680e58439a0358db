package norterex;

import java.util.List;

import org.eclipse.swt.dnd.Transfer;

/**
 * Supplies an extra drag transfer type and the data exported for it.
 */
public interface TransferProvider {

	Transfer getTransfer();

	/**
	 * Return the drag data.
	 * @param items  a non-empty list.
	 */
	Object getData(List items);

}
