package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The working tree status of a file.
 */
public interface StatusInfo {

	@NotNull
	FileStatus getCode();
}
