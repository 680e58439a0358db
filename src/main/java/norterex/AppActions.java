package norterex;

/**
 * The ids of the project window's primary action (a new project window) and secondary action
 * (closing the window), which the window itself provides. The primary action is offered only while
 * PRIMARY_ACTION_ENABLED is set.
 */
public final class AppActions {

	public static final boolean PRIMARY_ACTION_ENABLED = true;

	public static final ActionId PRIMARY_ACTION = CommonActions.newProjectWindow;

	public static final ActionId SECONDARY_ACTION = ActionId.of("closeWindow");

	private AppActions() {
	}
}
