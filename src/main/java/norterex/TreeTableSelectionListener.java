/*
 * Tree selection consumer that rebuilds the controller's rows with reveal on, whatever nodes the
 * collection holds. It still rejects a null collection.
 */
package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

class TreeTableSelectionListener implements NodesConsumer {
		final TreeTableController owner;


	TreeTableSelectionListener(TreeTableController controller) {
		owner = controller;
	}

	public void accept(@NotNull Collection collection) {
		if (collection == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			SwtThread.init();
			owner.refreshSelection(true);
			return;
		}
	}
}
