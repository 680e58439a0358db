/*
 * Action that opens the license registration dialog, built from the settings, host and progress
 * monitor it was given.
 */
package norterex;

public final class RegisterAction extends BaseAction {

    private final LicenseHost host;
    private final Settings settings;
    private final ProgressMonitor parentFrame;

    /**
     * All three arguments are required; a null one throws IllegalArgumentException naming its
     * position, and nothing is stored.
     */
    public RegisterAction(final Settings settings, final ProgressMonitor parentFrame, final LicenseHost host) {
        if (settings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (parentFrame == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (host == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            this.settings = settings;
            this.parentFrame = parentFrame;
            this.host = host;
        }
    }

    @Override
    protected void performAction() {
        // Each run builds a new dialog, so no dialog state carries over between runs.
        new RegisterLicenseDialog(this.settings, this.host, this.parentFrame).open();
    }
}
