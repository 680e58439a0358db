package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The license side of the main window's actions: registering a license in the running
 * application records its key and refreshes the bound actions, so those that depend on the
 * license state update.
 */
public final class ToolbarModel implements LicenseHost {

    private final BindingRegistry toolbarRegistry;
    private final LicenseTracker licenseTracker;

    public ToolbarModel(@NotNull BindingRegistry toolbarRegistry, @NotNull LicenseTracker licenseTracker, @NotNull ParentShell shell) {
        this.toolbarRegistry = toolbarRegistry;
        this.licenseTracker = licenseTracker;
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
        return "The license file replaces the license that is installed now.";
    }

    public LicenseCache getRequestSource() {
        return licenseTracker;
    }

    /**
     * A license that could not be verified is reported and changes nothing.
     */
    public void applyLicense(ProgressMonitor monitor, LicenseData licenseData) {
        if (licenseData.getError() != null) {
            ErrorReporter.showMessage(getDialogTitle(), "The license is not valid.", licenseData.getError(), true, monitor);
            return;
        }
        licenseTracker.setLicenseKey(licenseData.getLicenseKey());
        toolbarRegistry.refreshAll();
    }

    public void onRegistered(String title, ProgressMonitor monitor) {
        ErrorReporter.showMessage(title, "The license has been registered.", null, false, monitor);
    }
}
