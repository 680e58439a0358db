/*
 * Opens the modal preferences dialog on the SWT thread for the current profile, or brings an
 * already open one to the front. After the user confirms, it saves the profile and tells settings
 * listeners that the preferences changed. openContext marks whether a dialog is open and is
 * cleared however open() ends.
 */
package norterex;

import java.util.Collections;

import org.eclipse.jface.dialogs.DialogSettings;
import org.jetbrains.annotations.NotNull;

/**
 * Opens the preferences dialog.
 */
public final class PreferencesAction implements Callback {

	private final String[] pageIds = new String[1];
	private final AppContext app;
	private ProgressMonitor openContext;

	public PreferencesAction(@NotNull AppContext app) {
        if (app == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.app = app;
    }

	public void onResult(boolean showExecutables, @NotNull ProgressMonitor context) {
		if (context == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        SwtThread.checkSwtThread();
		// A non-null openContext means a dialog from an earlier call is still open, so no second
		// one is created.
		if (openContext != null) {
			DialogFactory.bringToFront(openContext);
			return;
		}

		if (showExecutables) {
			pageIds[0] = "Executables";
		}

		final ProjectSession project = app.getProfile();
		final LicenseSource providerSource = project.getLicenseSource();
		final PreferencesDialog dialog = new PreferencesDialog(project.getWorkspace(),
            project.getPasswordStoreHandle(), providerSource, app.getEnvironment(), pageIds, context);
		dialog.setSettings(DialogSettings.getOrCreateSection(project.getUiState().getDialogSettings(), "preferences"));
		dialog.setSettings(project.getPersistentTree(), providerSource, project.getDescriptor());
		// Set just before open() and reset in finally, so a cancel or an exception still frees the
		// action for the next call.
		openContext = context;
		try {
			if (!dialog.open()) {
				return;
			}
		} finally {
			openContext = null;
		}
		// Runs only when open() returned true. A cancelled dialog saves nothing and fires no
		// event.
		project.save();
		project.getSettingsNotifier().fireSettingsChanged(Collections.singleton("settings.preferences"));
	}
}
