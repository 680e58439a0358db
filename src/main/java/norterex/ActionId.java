/*
 * Interns action ids by key. of returns the object already stored for a key, or creates and stores
 * a new one, so every caller with the same key gets one instance and ids can be compared by
 * identity. The constants below are made through the same path when the class initializes.
 */
package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Identifies an action. Ids are shared: asking twice for the same key returns the same object, so
 * menus, tool bars and key bindings can compare ids by identity.
 */
public final class ActionId {
	/**
	 * Every id ever made stays in this map, keyed by equal strings, so "add" always maps to one
	 * ActionId. The map must be declared above the constants: static fields initialize in order,
	 * and each constant calls of, which would otherwise find the map still null.
	 */
	private static final Map<String, ActionId> ids = new HashMap<String, ActionId>();

	public static final ActionId ACCELERATORS = of("accelerators");
	public static final ActionId ADD = of("add");
	public static final ActionId ADD_TAG = of("addTag");
	public static final ActionId BRANCH_MANAGER = of("branchManager");
	public static final ActionId CHANGED_FILES = of("changedFiles");
	public static final ActionId CHANGED_ONLY = of("changedOnly");
	public static final ActionId CHANGES_ACTION = of("changesAction");
	public static final ActionId COMMIT = of("commit");
	public static final ActionId COMPARE_COMMIT_STATE = of("compareCommitState");
	public static final ActionId COMPARE_MODIFIED = of("compareModified");
	public static final ActionId CONFLICT = of("conflict");
	public static final ActionId DEBUG_MENU = of("debugMenu");
	public static final ActionId DIRECTORY_FILTER = of("directoryFilter");
	public static final ActionId FILE_COMPARE = of("fileCompare");
	public static final ActionId HANDLER_ACTION = of("handlerAction");
	public static final ActionId LAYOUT_MAIN = of("layoutMain");
	public static final ActionId LAYOUT_REVIEW = of("layoutReview");
	public static final ActionId LOG = of("log");
	public static final ActionId MERGE = of("merge");
	public static final ActionId OBSERVE_REPOSITORY = of("observeRepository");
	public static final ActionId OPEN_FILE = of("openFile");
	public static final ActionId OUTPUT_ACTION = of("outputAction");
	public static final ActionId PULL = of("pull");
	public static final ActionId PUSH = of("push");
	public static final ActionId REMOVE_UNTRACKED = of("removeUntracked");
	public static final ActionId RESET_LAYOUT = of("resetLayout");
	public static final ActionId RESOLVE = of("resolve");
	public static final ActionId SELECTION_FILTER = of("selectionFilter");
	public static final ActionId SHOW_CHANGES = of("showChanges");
	public static final ActionId SHOW_DIRECTORIES = of("showDirectories");
	public static final ActionId SHOW_FILES = of("showFiles");
	public static final ActionId SHOW_OUTPUT = of("showOutput");
	public static final ActionId SWITCH_BRANCH = of("switchBranch");
	public static final ActionId TOGGLE_LAYOUT = of("toggleLayout");
	public static final ActionId TREE_FILTER = of("treeFilter");
	public static final ActionId TREE_VIEWER_ACTION = of("treeViewerAction");
	public static final ActionId UPDATE = of("update");

	@NotNull
	public static ActionId of(@NotNull String key) {
		// The lookup and the put run under one lock. Without it, two threads asking for a new key
		// at once could each create an object, and comparing them by identity would fail.
		synchronized (ids) {
			ActionId id = ids.get(key);
			// This branch runs only on the first request for a key. For example, of("add") during
			// class initialization stores the ADD instance, and any later of("add") returns that
			// same object.
			if (id == null) {
				id = new ActionId(key);
				ids.put(key, id);
			}
			return id;
		}
	}

	/**
	 * Gives the same result as of, so it never creates a second id for a key that is already
	 * stored.
	 */
	@NotNull
	public static ActionId create(@NotNull String key) {
		return of(key);
	}

	private final String key;

	private ActionId(@NotNull String key) {
		this.key = key;
	}

	/**
	 * Gives back the key, so ADD.toString() is "add".
	 */
	@NotNull
	@Override
	public String toString() {
		return key;
	}
}
