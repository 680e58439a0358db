/*
 * Holds further action ids as constants, each obtained through ActionId.of, so they share one
 * registry: ActionIds.ABOUT == ActionId.of("about"). Reading any constant here first initializes
 * ActionId, with its map and its own constants, before these are made.
 */
package norterex;

/**
 * The ids of the actions of the main and log windows. Equal keys give the same id as in ActionId.
 */
public final class ActionIds {

	/**
	 * A key that is already stored returns the existing object instead of a new one. None of the
	 * keys in this class repeats one of ActionId's own constants or another key here, so every
	 * constant is a distinct id.
	 */
	public static final ActionId ABOUT = ActionId.of("about");
	public static final ActionId APPLY_STASH = ActionId.of("applyStash");
	public static final ActionId BRANCH = ActionId.of("branch");
	public static final ActionId CHANGE = ActionId.of("change");
	public static final ActionId CLONE = ActionId.of("clone");
	/**
	 * The key is "toolbarCommit", not "commit", so this is a different object from
	 * ActionId.COMMIT, and a lookup by ActionId.COMMIT will not find what is bound to this one.
	 * PULL and PUSH below differ from ActionId.PULL and ActionId.PUSH in the same way.
	 */
	public static final ActionId COMMIT = ActionId.of("toolbarCommit");
	public static final ActionId COMMUNITY_PAGE = ActionId.of("communityPage");
	public static final ActionId DOCUMENTATION = ActionId.of("documentation");
	public static final ActionId DROP_STASH = ActionId.of("dropStash");
	public static final ActionId FEEDBACK = ActionId.of("feedback");
	public static final ActionId FETCH = ActionId.of("fetch");
	public static final ActionId FIRST_VIEW_VARIANT = ActionId.of("firstViewVariant");
	public static final ActionId GIT_EXECUTABLE = ActionId.of("gitExecutable");
	public static final ActionId LOCATE = ActionId.of("locate");
	public static final ActionId MENU_ROOT = ActionId.of("menuRoot");
	public static final ActionId NEW_PROJECT_WINDOW = ActionId.of("newProjectWindow");
	public static final ActionId OWNER_ACCEPT_FILTER = ActionId.of("ownerAcceptFilter");
	public static final ActionId PREFERENCES = ActionId.of("preferences");
	public static final ActionId PULL = ActionId.of("toolbarPull");
	public static final ActionId PUSH = ActionId.of("toolbarPush");
	public static final ActionId REFRESH_PROJECTS = ActionId.of("refreshProjects");
	public static final ActionId REGISTER = ActionId.of("register");
	public static final ActionId RELOCATE = ActionId.of("relocate");
	public static final ActionId REPOSITORY = ActionId.of("repository");
	public static final ActionId SECOND_VIEW_VARIANT = ActionId.of("secondViewVariant");
	public static final ActionId SET_TREE = ActionId.of("setTree");
	public static final ActionId SHELL_DIALOG = ActionId.of("shellDialog");
	public static final ActionId SHOW = ActionId.of("show");
	public static final ActionId SHOW_IN_FOLDER = ActionId.of("showInFolder");
	public static final ActionId STASH = ActionId.of("stash");
	public static final ActionId SUBMODULE_RESET = ActionId.of("submoduleReset");
	public static final ActionId SUBMODULE_UPDATE = ActionId.of("submoduleUpdate");
	public static final ActionId SUBMODULE_UNREGISTER = ActionId.of("submoduleUnregister");
	public static final ActionId SUBMODULE_ADD = ActionId.of("submoduleAdd");
	public static final ActionId THIRD_VIEW_VARIANT = ActionId.of("thirdViewVariant");
	public static final ActionId UNSTAGE = ActionId.of("unstage");
	public static final ActionId VIEW_ACTION = ActionId.of("viewAction");
	public static final ActionId VIEW_COMMAND = ActionId.of("viewCommand");
	public static final ActionId VIEW_SWITCH = ActionId.of("viewSwitch");
	public static final ActionId VIEW_TOGGLE = ActionId.of("viewToggle");

	/**
	 * The class only holds constants, so no instances are made.
	 */
	private ActionIds() {
	}
}
