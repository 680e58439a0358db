package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Binds actions to their ids. An id can be bound to one action only.
 */
public class BindingContext {
	private final Map<ActionId, BaseAction> actions = new HashMap<ActionId, BaseAction>();
	private final Map<ActionId, ShortcutTarget> targets;

	public BindingContext() {
		targets = new HashMap<ActionId, ShortcutTarget>();
	}

	/**
	 * A context of one more window with the same menu entries: it binds actions of its own.
	 */
	public BindingContext(@NotNull BindingContext entries) {
		targets = entries.targets;
	}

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
	 * The action registered under id, or null when none is.
	 */
	@Nullable
	public BaseAction getAction(@NotNull ActionId id) {
		return actions.get(id);
	}

	public boolean hasDefault(@NotNull ActionId id) {
		return targets.containsKey(id);
	}

	/**
	 * The shortcut the menu entry of id gives its action, or null when it has none.
	 */
	@Nullable
	public KeyStroke getDefaultKeyStroke(@NotNull ActionId id) {
		ShortcutTarget target = targets.get(id);
		return target != null ? target.getKeyStroke() : null;
	}

	/**
	 * The label of the menu entry of id, or null when id has no menu entry.
	 */
	@Nullable
	public String getLabel(@NotNull ActionId id) {
		ShortcutTarget target = targets.get(id);
		return target != null ? target.getLabel() : null;
	}

	@NotNull
	public Collection<ActionId> getIds() {
		return Collections.unmodifiableCollection(targets.keySet());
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
