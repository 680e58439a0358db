/*
 * Keeps a column table showing the current contents of an observable item list. The whole list is
 * pushed again on every change notification.
 */
package norterex;

import java.util.Collections;
import java.util.List;

public final class ListBinding {

	private final ItemListener listener;
	private final ColumnTable context;
	private ObservableItemList items;


	public ListBinding(ColumnTable context) {
		if(context == null) throw new IllegalArgumentException("context"); //$NON-NLS-1$
		this.context = context;
		listener = new ListBindingListener(this);
	}


	public ObservableItemList getItems() {
		return items;
	}


	public void setItems(ObservableItemList list) {
		// Setting the same list does nothing. Otherwise the old list's listener is detached before
		// the new one is attached, so only one list notifies this binding.
		if(items == list) return;
		if(items != null) {
			items.removeListener(listener);
			items = null;
		}
		if(list != null) {
			list.addListener(listener);
			items = list;
		}
		updateView();
	}


	public ColumnTable getContext() {
		return context;
	}


	final void onListChanged() {
		updateView();
	}


	private void updateView() {
		// Must run on the SWT thread; a null list shows as empty.
		SwtThread.checkSwtThread();
		List<Object> view = items;
		if(view == null) view = Collections.emptyList();
		context.setItems(view);
	}

}
