package norterex;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The state of a file or directory in the working tree relative to the repository.
 */
public enum FileStatusKind {
	TRACKED,
	UNTRACKED,
	MISSING,
	IGNORED,
	/** The root of another, nested repository. */
	NESTED_ROOT;

	@NotNull
	public static Set<FileStatusKind> setOf(@NotNull FileStatusKind... kinds) {
		Set<FileStatusKind> set = EnumSet.noneOf(FileStatusKind.class);
		set.addAll(Arrays.asList(kinds));
		return set;
	}
}
