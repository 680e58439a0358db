package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The user's settings of the merge and compare views; a view stores its current state here when
 * it is disposed.
 */
public interface UserSettings {

	void persist(@NotNull MergeView view);

	/**
	 * The external compare and merge tools the views start.
	 */
	@NotNull
	ToolLayouts getToolContext();
}
