package norterex;

import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;

/**
 * The repository configuration over the global one: a value set for the repository wins, else
 * the global value, else the default.
 */
final class DefaultConfigStack implements ConfigStack {
	@NotNull
	private final Config globalConfig;

	DefaultConfigStack(@NotNull Config globalConfig) {
		this.globalConfig = globalConfig;
	}

	public boolean isFileModeEnabled() {
		return globalConfig.getBoolean("core", "filemode", true);
	}

	public boolean getBoolean(@NotNull Repository repository, @NotNull String section, @NotNull String name, boolean defaultValue) {
		return repository.getConfig().getBoolean(section, name, globalConfig.getBoolean(section, name, defaultValue));
	}
}
