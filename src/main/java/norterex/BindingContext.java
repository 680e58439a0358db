package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Binds actions to their ids. An id can be bound to one action only.
 */
public class BindingContext {
	private final Map<ActionId, BaseAction> actions = new HashMap<ActionId, BaseAction>();

	/**
	 * Gives the action its id and remembers it under that id.
	 */
	public void register(@NotNull BaseAction action, @NotNull ActionId id) {
		Assertions.check(!actions.containsKey(id));
		action.setId(id);
		actions.put(id, action);
	}
}
