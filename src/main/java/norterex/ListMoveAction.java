package norterex;

import java.util.Collection;
import java.util.List;

/**
 * Command base for actions that move the selected items within a list and keep them selected.
 * Subclasses decide whether the current selection can move and perform the move.
 */
abstract class ListMoveAction extends Command {

	private final ColumnTable context;
	private boolean applying;

	protected abstract boolean canMove(List selection, ColumnTable window);
	protected abstract void move(List selection);


	protected ListMoveAction(CommandTarget window, ColumnTable context) {
		super(window);
		if(window == null) throw new IllegalArgumentException("window"); //$NON-NLS-1$
		if(context == null) throw new IllegalArgumentException("context"); //$NON-NLS-1$
		this.context = context;
	}


	@Override
	protected final boolean isValid(CommandTarget window) {
		if(window == null) throw new IllegalArgumentException("window"); //$NON-NLS-1$
		if(!super.isValid(window)) return false;
		// While execute runs, validity checks return true without consulting the selection, so the
		// command stays valid mid-move.
		if(applying) return true;
		List<?> currentSelection = window.getSelectedItems(false);
		if(currentSelection.isEmpty()) return false;
		return canMove(currentSelection, context);
	}


	protected final void execute(CommandTarget window) {
		if(window == null) throw new IllegalArgumentException("window"); //$NON-NLS-1$
		// The selection is captured before the move and added back to the table selection
		// afterwards.
		List<?> selection = window.getSelectedItems(false);
		applying = true;
		try {
			move(selection);
			context.addToSelection((Collection<?>)selection);
		}
		finally {
			applying = false;
		}
		// Re-evaluates enablement once the flag is cleared, since the moved selection may now sit
		// at an edge.
		updateEnabled();
	}


	@Override
	protected void execute(Object receiver) {
		execute((CommandTarget)receiver);
	}

	@Override
	protected boolean isValid(Object receiver) {
		return isValid((CommandTarget)receiver);
	}

}
