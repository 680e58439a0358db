package norterex;

/**
 * The initial set-up, run on the SWT thread when no valid license is installed and the type of
 * usage is still to be chosen: the setup page asks for the type of usage and the git executable.
 * Exit ends the application. On OK the chosen type of usage is stored; commercial use is an
 * evaluation that ends at the evaluation date of this version, non-commercial use has no end.
 */
class LicenseDownloadTask implements Runnable {

	final LicenseCache licenseCache;

	final PersistentTree persistentTree;

	final Settings settings;

	final AppDirs dirs;

	final LicenseSource provider;

	final DetailsSettings details;

	final MainLauncher application;

	LicenseDownloadTask(final MainLauncher application, final LicenseCache licenseCache, final PersistentTree persistentTree, final Settings settings, final AppDirs dirs, final LicenseSource provider, final DetailsSettings details) {
		this.application = application;
		this.licenseCache = licenseCache;
		this.persistentTree = persistentTree;
		this.settings = settings;
		this.dirs = dirs;
		this.provider = provider;
		this.details = details;
	}

	public void run() {
		final ProgressMonitor monitor = DialogFactory.INSTANCE.createMonitor();
		if(!new GitSetupPage(settings, dirs, persistentTree, provider, licenseCache, details, application, monitor).open()) {
			System.exit(0);
		}
		final String usageType = persistentTree.getUsageSettings().getUsageType();
		if(usageType != null) {
			persistentTree.getLicenseState().setUsageChosen(UsageOptions.COMMERCIAL.equals(usageType) ? settings.getEvaluationDate() : null);
		}
	}
}
