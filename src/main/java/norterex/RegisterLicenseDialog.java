/*
 * Dialog that registers a license by reading a chosen license file, applying it to the host and
 * copying it over the configured license file. createControl builds a path editor whose input
 * validate checks, rejecting a missing file or the file already in use. createButtons adds a
 * request button, the OK button relabelled Register, and cancel. configureShell uses fields set by
 * both methods, so it needs them to have run first. performOk reads, applies and copies the
 * license, reports failures and returns false on any of them.
 */
package norterex;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public final class RegisterLicenseDialog extends BaseDialog implements EditorValidator {

    private final Settings settings;
    private final LicenseHost host;
    private final String title;

    private PathTextEditor fileChooser;
    private Button registerButton;
    private Button closeButton;

    public RegisterLicenseDialog(final Settings settings, final LicenseHost host, final ProgressMonitor monitor) {
        super(268437616, host.getDialogTitle(), host.getDialogMessage(), monitor);

        if (settings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (host == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (monitor == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            this.settings = settings;
            this.host = host;
            // For a product named X the title becomes "Register X". It is set as the window title
            // and reused by the request button and by both error reports.
            this.title = RegistrationTexts.registerTitleFor(
                host.getProductName()
            );

            this.setTitle(title);
            this.getOkButton().setText(RegistrationTexts.registerButtonLabel());
        }
    }

    @Override
    protected Control createControl(final Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            final Composite composite = WidgetFactory.createComposite(parent);
            final String selectLicenseFileKey = "Select License File";
            // The same text serves as the chooser's title and as the argument given to
            // FileReadValidator.
            final FileResolver licenseFileResolver = EditorFactory.openFileChooser(null, new FileReadValidator(selectLicenseFileKey), selectLicenseFileKey);

            this.fileChooser = new PathTextEditor(
                RegistrationTexts.licenseFileLabel(),
                licenseFileResolver,
                getMonitor(),
                composite
            );

            // Registers this dialog as the editor's validator, so the editor's input is checked by
            // validate below.
            getValidationBinder().apply(this.fileChooser, this);

            final Control licenseFileNameLabel = LabelFactory2.createWrappedLabel(
                this.host.getLicenseFileName(),
                SwtThread.getResources().getDefaultFont(),
                400,
                composite
            );

            final GridBuilder builder = new GridBuilder(composite);

            builder.startGrid();
            builder.fillWidth();
            builder.spacing();
            builder.endRow();
            builder.newRow();
            builder.endRow();
            builder.add(licenseFileNameLabel, 0, 0, 1, 3);
            builder.add(this.fileChooser, 2, 0);

            if (composite == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return composite;
            }
        }
    }

    /**
     * Only the file editor is checked, and any other editor passes. A path that does not exist or
     * names a directory is rejected, and so is the very file the settings already use. Each
     * rejection is raised as a LicenseException carrying the message to show.
     */
    @Override
    public void validate(final BaseEditor editor) throws LicenseException {
        if (editor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (editor == this.fileChooser) {
            final File file = this.fileChooser.getFile();

            if (file == null || !file.isFile()) {
                throw new LicenseException(RegistrationTexts.chooseLicenseFile());
            } else if (file.equals(this.settings.getLicenseFile())) {
                throw new LicenseException(RegistrationTexts.wrongLicenseFileMessage());
            }
        }
    }

    @Override
    protected void configureShell(final Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            super.configureShell(shell);

            // Uses fileChooser, registerButton and closeButton, which stay null until
            // createControl and createButtons have run.
            final ButtonConsumer buttonConsumer = ButtonConsumer.create();

            this.fileChooser.attachLabel(buttonConsumer);
            buttonConsumer.add(this.registerButton);
            buttonConsumer.add(this.closeButton);
            buttonConsumer.apply();
        }
    }

    @Override
    protected void createButtons(final ButtonBar buttonBar) {
        if (buttonBar == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // The left button opens a MessageDialog for the host's request source under the
            // "register" key, with this dialog's title as its message.
            this.registerButton = buttonBar.addButton(
                RequestDialogFactory.create(
                    this.host.getRequestSource(),
                    "register",
                    this.title,
                    this.getMonitor()
                ),
                ButtonPosition.LEFT
            );

            this.closeButton = buttonBar.addButton(this.getOkButton(), ButtonPosition.RIGHT);
            buttonBar.addButton(this.getCancelAction(), ButtonPosition.CENTER);
            // The OK button, relabelled Register in the constructor, becomes the default button.
            this.setDefaultButton(this.closeButton);
        }
    }

    @Override
    protected boolean performOk() {
        // On invalid input the method returns before reading anything.
        if (!this.isInputValid()) {
            return false;
        } else {
            final File licenseFile = (File) Assertions.notNull(this.fileChooser.getFile());
            LicenseData licenseData;

            try {
                licenseData = this.settings.readLicense(licenseFile);
            } catch (Exception ignored) {
                ErrorReporter.report(
                    this.title,
                    RegistrationTexts.readErrorTitle(),
                    RegistrationTexts.readErrorMessage(),
                    false,
                    this.getMonitor()
                );

                return false;
            }

            // When readLicense returns null, nothing is applied and the flow goes straight to the
            // copy. A license with an error is refused and the dialog stays open.
            if (licenseData != null) {
                this.host.applyLicense(this.getMonitor(), licenseData);

                // applyLicense runs before this check, so the host receives a license even when it
                // carries an error.
                if (licenseData.getError() != null) {
                    return false;
                }
            }

            try {
                // The chosen file is copied, via its URL, to the settings' license file location.
                // onRegistered runs only after the copy succeeds.
                FileCopier.copy(licenseFile.toURI().toURL(), this.settings.getLicenseFile());
                this.host.onRegistered(this.title, this.getMonitor());

                return true;
            } catch (IOException e) {
                ErrorReporter.report(
                    this.title,
                    RegistrationTexts.registerErrorMessage(),
                    RegistrationTexts.detailsMessage(e.getMessage()),
                    false,
                    this.getMonitor()
                );

                return false;
            }
        }
    }
}
