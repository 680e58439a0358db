/*
 * On disposal of an item, removes that item's entry from the owning RichLabelProvider's itemRanges
 * map, so the map holds no disposed items.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Item;

class ItemDisposeListener implements DisposeListener {

	final RichLabelProvider owner;

	ItemDisposeListener(RichLabelProvider owner) {
		this.owner = owner;
	}

	@Override
	public void widgetDisposed(DisposeEvent event) {
		Item item = (Item) event.widget;
		owner.itemRanges.remove(item);
	}

}
