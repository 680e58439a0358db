package norterex;

import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a status scan needs from the Git environment: the file system abstraction, the settings and
 * the version of the git executable.
 */
public interface RepoHolder {

	@NotNull
	FS getFileSystem();

	@NotNull
	DetailsSettings getDetailsSettings();

	/**
	 * Null when the version of the git executable is unknown.
	 */
	@Nullable
	String getGitVersion();

	/**
	 * The global Git configuration (user over system) of the holder's file system, loaded now.
	 */
	@NotNull
	static Config globalConfigOf(@NotNull RepoHolder holder) {
		return GitConfigLoader.loadConfig(holder.getFileSystem());
	}
}
