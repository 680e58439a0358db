package norterex;

/**
 * The initial license set-up, run on the SWT thread when no valid license is installed: the user
 * registers a license file. Cancelling leaves the application without license.
 */
class LicenseDownloadTask implements Runnable, LicenseHost {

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
		new RegisterLicenseDialog(settings, this, monitor).open();
	}

	public String getProductName() {
		return ProductVersion.getInstance().getName();
	}

	public String getDialogTitle() {
		return getProductName() + " License";
	}

	public String getDialogMessage() {
		return "Please select your license file.";
	}

	public String getLicenseFileName() {
		return "The license is copied to " + settings.getLicenseFile().getAbsolutePath() + ".";
	}

	public LicenseCache getRequestSource() {
		return licenseCache;
	}

	public void applyLicense(final ProgressMonitor monitor, final LicenseData licenseData) {
		if(licenseData.getError() != null) {
			ErrorReporter.showMessage(getDialogTitle(), "The license is not valid.", licenseData.getError(), true, monitor);
		}
	}

	public void onRegistered(final String title, final ProgressMonitor monitor) {
		ErrorReporter.showMessage(title, "The license has been registered.", null, false, monitor);
	}
}
