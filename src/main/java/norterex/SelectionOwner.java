package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Holds a selection of items and acts on it when asked.
 */
interface SelectionOwner {

	/**
	 * With sorted, the items come in display order; otherwise in the order of the selection.
	 */
	@NotNull
	List getSelectedItems(boolean sorted);

	void handleSelection(boolean confirmed);
}
