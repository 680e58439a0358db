package norterex;

import com.miratra.dvcs.transport.ssh.SshSettings;

import org.jetbrains.annotations.NotNull;

/**
 * The application's settings (settings.xml): the stored license state and the settings the
 * setup wizard and the preferences edit.
 */
public final class PersistentTree {

	/**
	 * Until a license state is stored, the type of usage is not chosen and no evaluation runs.
	 */
	private final LicenseTypes licenseState = new LicenseTypes(false, null);
	private final GitSettings gitSettings = new GitSettings();
	private final GitExecutables gitExecutables = new GitExecutables(gitSettings);
	private final HgConfig hgConfig = new HgConfig();
	private final PathSettings pathSettings = new PathSettings();
	private final SshSettings sshSettings = new SshSettings();
	private final UsageStatistics usageStatistics = new UsageStatistics();

	public PersistentTree() {
	}

	@NotNull
	public LicenseTypes getLicenseState() {
		return licenseState;
	}

	@NotNull
	public GitSettings getGitSettings() {
		return gitSettings;
	}

	@NotNull
	public GitExecutables getGitExecutables() {
		return gitExecutables;
	}

	@NotNull
	public HgConfig getHgConfig() {
		return hgConfig;
	}

	@NotNull
	public PathSettings getPathSettings() {
		return pathSettings;
	}

	@NotNull
	public SshSettings getSshSettings() {
		return sshSettings;
	}

	@NotNull
	public UsageStatistics getUsageStatistics() {
		return usageStatistics;
	}
}
