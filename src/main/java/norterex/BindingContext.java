package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Binds actions to their ids. An id can be bound to one action only.
 */
public class BindingContext {
	private final Map<ActionId, BaseAction> actions = new HashMap<ActionId, BaseAction>();
	private final Map<ActionId, ShortcutTarget> targets = new HashMap<ActionId, ShortcutTarget>();

	/**
	 * Gives the action its id and remembers it under that id.
	 */
	public void register(@NotNull BaseAction action, @NotNull ActionId id) {
		Assertions.check(!actions.containsKey(id));
		action.setId(id);
		actions.put(id, action);
		ShortcutTarget target = targets.get(id);
		if (target != null) {
			target.applyTo(action);
		}
	}

	/**
	 * Creates the menu entry of id. Its label, tooltip, shortcut and icon go to the action that is
	 * registered under id afterwards.
	 */
	@NotNull
	public ShortcutTarget create(@NotNull ActionId id, @NotNull String label, @NotNull String title) {
		ShortcutTarget target = new ShortcutTarget(label, title);
		targets.put(id, target);
		return target;
	}
}
