package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Installs the license the application was started with. A verified license is already in place as
 * the license file; one that could not be verified is reported to the user and changes nothing.
 */
final class LicenseInstaller {
  @NotNull
  private final ProgressMonitor monitor;

  LicenseInstaller(@NotNull ProgressMonitor monitor) {
    this.monitor = monitor;
  }

  void install(@NotNull LicenseData licenseData) {
    if (licenseData.getError() != null) {
      ErrorReporter.showMessage(ProductVersion.getInstance().getName() + " License", "The license is not valid.",
        licenseData.getError(), true, monitor);
    }
  }
}
