package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Whether the changes of a file are in the index (STAGED), only in the working tree (UNSTAGED), or
 * whether there are none (UNCHANGED).
 */
public enum StageState {
	UNCHANGED, STAGED, UNSTAGED;

	public static boolean isNoChange(@NotNull StageState state) {
		return state == UNCHANGED;
	}
}
