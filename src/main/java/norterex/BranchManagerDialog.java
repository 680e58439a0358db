package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The branch dialog of a Mercurial repository, which runs the operations picked in it.
 */
interface BranchManagerDialog {
	/**
	 * Runs the operation in the background under the given title.
	 */
	void runOperation(@NotNull CommandOperations operation, @NotNull String title);
}
