/*
 * Alt+Down command that moves each selected item one position toward the end of the list; it
 * registers itself with the window.
 */
package norterex;

import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;

public final class MoveDownAction extends ListMoveAction {

	private final ObservableItemList items;


	public MoveDownAction(ObservableItemList items, CommandTarget window, ColumnTable context) {
		super(window, context);
		if(items == null) throw new IllegalArgumentException("items"); //$NON-NLS-1$
		if(window == null) throw new IllegalArgumentException("window"); //$NON-NLS-1$
		if(context == null) throw new IllegalArgumentException("context"); //$NON-NLS-1$
		this.items = items;
		setName(Messages.getMoveDownText());
		setKeyStroke(KeyStroke.getInstance(SWT.ALT, SWT.ARROW_DOWN));
		window.addAction(this);
	}


	/*override*/protected boolean canMove(List selection, ColumnTable window) {
		if(selection == null) throw new IllegalArgumentException("selection"); //$NON-NLS-1$
		if(window == null) throw new IllegalArgumentException("window"); //$NON-NLS-1$
		// Compares by reference: the command is enabled unless the last selected element is the
		// table's last row.
		return window.getItem(window.getRowCount() - 1) != selection.get(selection.size() - 1);
	}


	/*override*/protected void move(List selection) {
		if(selection == null) throw new IllegalArgumentException("selection"); //$NON-NLS-1$
		// Walks the selection backwards so lower items move first. With [A,B,C] and selection
		// [A,B], moving B gives [A,C,B], then moving A gives [C,A,B]; a forward pass would swap
		// them back.
		for(int i=selection.size() - 1; i>=0; --i) {
			Object item = selection.get(i);
			int index = items.indexOf(item);
			// An item that is already last stays where it is.
			if(index == items.size() - 1) continue;
			items.remove(index);
			items.add(index + 1, item);
		}
	}

}
