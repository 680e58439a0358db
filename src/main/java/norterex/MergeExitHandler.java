package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Asked when the merge of a file ends.
 */
public interface MergeExitHandler {

	/**
	 * wasResolved tells whether the file is already resolved; false keeps the merge open.
	 */
	boolean confirm(boolean wasResolved, @NotNull ProgressMonitor monitor);
}
