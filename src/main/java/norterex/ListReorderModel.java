/*
 * Reorder model for drag-and-drop over a binding's item list. canDrop vets a target index, and
 * drop moves the items there and selects them.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class ListReorderModel implements ReorderTarget {

	private final ListBinding binding;

	public ListReorderModel(ListBinding binding) {
		if(binding == null) throw new IllegalArgumentException("binding"); //$NON-NLS-1$
		this.binding = binding;
	}


	/*override*/public boolean canDrop(List objects, int index) {
		if(objects == null) throw new IllegalArgumentException("objects"); //$NON-NLS-1$
		ObservableItemList list = getItems();
		if(!Ranges.isInRange(0, index, list.size())) return false;
		for(Object item : objects) {
			if(item == null) return false;
			int oldIndex = list.indexOf(item);
			if(oldIndex < 0) return false;
			// Refused when Ranges.isInRange places the index within oldIndex to oldIndex + 1 for
			// any dragged item.
			if(Ranges.isInRange(oldIndex, index, oldIndex + 1)) return false;
		}
		return true;
	}


	/*override*/public void drop(List objects, int index) {
		if(objects == null) throw new IllegalArgumentException("objects"); //$NON-NLS-1$
		Assertions.check(objects.size() > 0 && !objects.contains(null));
		ObservableItemList items = getItems();
		Assertions.check(items.containsAll(objects));
		Assertions.check(Ranges.isInRange(0, index, items.size()));
		Object anchor = null;
		// The anchor is the item currently at index, captured before removal shifts positions. An
		// index equal to size has no anchor and means append.
		if(index < items.size()) anchor = items.get(index);
		Assertions.check(!objects.contains(anchor));
		items.getNotifier().beginUpdate();
		try {
			items.removeAll(objects);
			// Example: items [A,B,C,D], dropping [A] at index 3 anchors on D. After removal the
			// list is [B,C,D] with D at 2, so A is inserted there, giving [B,C,A,D].
			int newIndex = anchor != null? items.indexOf(anchor): items.size();
			Assertions.check(newIndex >= 0);
			List<Object> newObjects = new ArrayList<>(objects.size());
			for(Object object : objects) newObjects.add(object);
			items.addAll(newIndex, newObjects);
		}
		finally {
			// endUpdate runs in finally so the notifier's update bracket stays balanced even if a
			// list operation throws.
			items.getNotifier().endUpdate();
		}
		binding.getContext().addToSelection((Collection<?>)objects);
	}


	private ObservableItemList getItems() {
		return binding.getItems();
	}

}
