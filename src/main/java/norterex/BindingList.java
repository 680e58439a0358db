package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The actions of a window, kept under the ids they were bound to. Menus, tool bars and key
 * bindings look their actions up here by id.
 */
public final class BindingList {
	private final Map<ActionId, BaseAction> actions = new LinkedHashMap<ActionId, BaseAction>();

	/**
	 * The action is kept under the id it carries, which binding it gave it.
	 */
	public void add(@NotNull BaseAction action) {
		actions.put(action.getId(), action);
	}

	/**
	 * The action bound to the id, or null when none is.
	 */
	@Nullable
	public BaseAction get(@NotNull ActionId id) {
		return actions.get(id);
	}

	/**
	 * All actions in the order they were added; the collection cannot be changed.
	 */
	@NotNull
	public Collection<BaseAction> getAll() {
		return Collections.unmodifiableCollection(actions.values());
	}
}
