/*
 * Alt+Up command that moves each selected item one position toward the start of the list; it
 * registers itself with the window.
 */
package norterex;

import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;

public final class MoveUpAction extends ListMoveAction {

	private final ObservableItemList items;


	public MoveUpAction(ObservableItemList items, CommandTarget window, ColumnTable context) {
		super(window, context);
		if(items == null) throw new IllegalArgumentException("items"); //$NON-NLS-1$
		if(window == null) throw new IllegalArgumentException("window"); //$NON-NLS-1$
		if(context == null) throw new IllegalArgumentException("context"); //$NON-NLS-1$
		this.items = items;
		setName(Messages.getMoveUpText());
		setKeyStroke(KeyStroke.getInstance(SWT.ALT, SWT.ARROW_UP));
		window.addAction(this);
	}


	/*override*/protected boolean canMove(List selection, ColumnTable window) {
		if(selection == null) throw new IllegalArgumentException("selection"); //$NON-NLS-1$
		if(window == null) throw new IllegalArgumentException("window"); //$NON-NLS-1$
		// The command is enabled unless the first selected element is, by reference, the table's
		// first row.
		return window.getItem(0) != selection.get(0);
	}


	/*override*/protected void move(List selection) {
		if(selection == null) throw new IllegalArgumentException("selection"); //$NON-NLS-1$
		// Forward order lets upper items move first. With [A,B,C] and selection [B,C], moving B
		// gives [B,A,C], then moving C gives [B,C,A].
		for(Object item : selection) {
			int index = items.indexOf(item);
			if(index == 0) continue;
			items.remove(index);
			items.add(index - 1, item);
		}
	}

}
