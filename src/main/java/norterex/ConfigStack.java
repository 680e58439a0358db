package norterex;

import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;

/**
 * The Git configuration a status scan reads: repository values over the global ones.
 */
public interface ConfigStack {

	/**
	 * Whether core.filemode is on, so executable bits count as changes.
	 */
	boolean isFileModeEnabled();

	boolean getBoolean(@NotNull Repository repository, @NotNull String section, @NotNull String name, boolean defaultValue);
}
