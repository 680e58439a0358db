package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens a log window for the repository containing a file.
 */
public interface FileOpenService {
	/**
	 * @return the monitor of the opened log window or null if nothing was opened
	 */
	@Nullable
	ProgressMonitor openRepositoryFile(@NotNull File file, @Nullable LicenseData license);
}
