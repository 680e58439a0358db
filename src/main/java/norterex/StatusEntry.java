package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One file of a status result, with its status.
 */
public interface StatusEntry {

	@NotNull
	FilePath getPath();

	@NotNull
	FileStatusKind getStatus();

	@NotNull
	FileSource getSource(boolean flag);
}
