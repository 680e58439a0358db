package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An ordered group of action ids. The actions themselves are looked up by id in a window's
 * binding store when the group is applied.
 */
public final class ActionGroup implements Iterable<ActionId> {
	private final List<ActionId> ids = new ArrayList<ActionId>();

	public void add(@NotNull ActionId id) {
		ids.add(id);
	}

	/**
	 * The ids in the order they were added; the iterator cannot remove them.
	 */
	@NotNull
	public Iterator<ActionId> iterator() {
		return Collections.unmodifiableList(ids).iterator();
	}
}
