package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Where the changes of a log entry come from: nowhere, the local branch, a remote branch, or more
 * than one source.
 */
public enum SourceKind {
	NONE, LOCAL, REMOTE, MULTIPLE;

	public static boolean isRemote(@Nullable SourceKind kind) {
		return kind == REMOTE;
	}
}
