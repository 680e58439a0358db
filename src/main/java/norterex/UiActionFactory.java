package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the actions of the application-wide menus: each action is given the id it is known by.
 */
public final class UiActionFactory {

	@NotNull
	public BaseAction createAction(@NotNull BaseAction action, @NotNull ActionId id) {
		action.setId(id);
		return action;
	}
}
