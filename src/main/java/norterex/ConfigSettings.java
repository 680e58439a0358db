package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads path values of the Git configuration.
 */
public interface ConfigSettings {

	/**
	 * The file the value names, with a relative path resolved against baseDir, or null when the
	 * value is not set.
	 */
	@Nullable
	File getFile(@NotNull String section, @Nullable String subsection, @NotNull String name, @NotNull File baseDir) throws IOException;
}
