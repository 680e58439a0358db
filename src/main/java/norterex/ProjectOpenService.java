package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Opens a project window for a path handed over at start or by a second instance.
 */
public interface ProjectOpenService {
	/**
	 * @param path    the repository path, or null to show the project chooser
	 * @param license a license key given with the start, or null
	 */
	void openPath(@Nullable String path, @Nullable LicenseData license);
}
