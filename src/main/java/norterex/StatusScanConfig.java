/*
 * Bundles what a StatusScanner needs from one repository: the repository context, the holder that
 * supplies details settings, the file system and the git version, the user settings, and a config
 * stack built over the holder's global config. Attribute support is worked out from the git
 * version on each call, not stored.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class StatusScanConfig {
	private final LocalRepository repoContext;
	private final RepoHolder repoHolder;
	private final boolean attributesEnabled;
	private final ConfigSettings settings;
	private final ConfigStack config;

	public StatusScanConfig(@NotNull LocalRepository repoContext,
		@NotNull RepoHolder repoHolder,
		@NotNull ConfigSettings settings,
		boolean attributesEnabled) {
		this.repoContext = repoContext;
		this.repoHolder = repoHolder;
		this.attributesEnabled = attributesEnabled;
		this.config = new DefaultConfigStack(RepoHolder.globalConfigOf(repoHolder));
		this.settings = settings;
	}

	@NotNull
	public ConfigStack getConfig() {
		return config;
	}

	@NotNull
	public LocalRepository getRepoContext() {
		return repoContext;
	}

	@NotNull
	public DetailsSettings getDetailsSettings() {
		return repoHolder.getDetailsSettings();
	}

	@NotNull
	public RepoHolder getRepoHolder() {
		return repoHolder;
	}

	@NotNull
	public ConfigSettings getSettings() {
		return settings;
	}

	public boolean isAttributesEnabled() {
		return attributesEnabled;
	}

	public boolean isAttributesSupported() {
		String s = repoHolder.getGitVersion();
		// A null version gives false; otherwise any version below 1.7.2 gives false.
		return s != null && !VersionUtil.isLower(s, "1.7.2");
	}
}
