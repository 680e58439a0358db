package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * The kind of a row's entry for the open action: in conflict (COMMIT), not in the working tree
 * (REMOTE), or any other (MERGED).
 */
public enum EntryKind {
	COMMIT, MERGED, REMOTE;

	public static boolean isMerge(@Nullable EntryKind kind) {
		return kind == MERGED;
	}
}
