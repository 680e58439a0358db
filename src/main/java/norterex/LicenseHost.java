/*
 * Callbacks a registration dialog uses to get product texts and request data, to apply a read
 * license and to report a finished registration.
 */
package norterex;

public interface LicenseHost {

    String getProductName();

    String getDialogTitle();

    String getDialogMessage();

    String getLicenseFileName();

    LicenseCache getRequestSource();

    void applyLicense(ProgressMonitor monitor, LicenseData licenseData);

    void onRegistered(String title, ProgressMonitor monitor);
}
