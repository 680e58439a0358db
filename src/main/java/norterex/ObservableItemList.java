package norterex;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * List of items that tells its listeners after every change. Changes made between
 * getNotifier().beginUpdate() and endUpdate() are told once, at the end.
 */
public final class ObservableItemList extends AbstractList<Object> {

	private final List<Object> items = new ArrayList<Object>();
	private final List<ItemListener> listeners = new ArrayList<ItemListener>();
	private final Notifier notifier = new ItemNotifier();

	@Override
	public Object get(int index) {
		return items.get(index);
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public Object set(int index, Object item) {
		Object old = items.set(index, item);
		notifier.fire();
		return old;
	}

	@Override
	public void add(int index, Object item) {
		items.add(index, item);
		modCount++;
		notifier.fire();
	}

	@Override
	public Object remove(int index) {
		Object old = items.remove(index);
		modCount++;
		notifier.fire();
		return old;
	}

	public void addListener(@NotNull ItemListener listener) {
		listeners.add(listener);
	}

	public void removeListener(@NotNull ItemListener listener) {
		listeners.remove(listener);
	}

	@NotNull
	public Notifier getNotifier() {
		return notifier;
	}

	/**
	 * Tells the listeners without changing the items, for changes inside the items.
	 */
	public void fireChanged() {
		notifier.fire();
	}

	private final class ItemNotifier extends Notifier {
		@Override
		protected void fireChanged() {
			// A copy, so listeners may add or remove listeners.
			for (ItemListener listener : new ArrayList<ItemListener>(listeners)) {
				listener.onChanged();
			}
		}
	}
}
