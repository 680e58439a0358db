/*
 * Setup page that finds a Git installation and records its executable and path file in the
 * session's settings. The constructor wires the collaborators and one ProgressPanel.
 * createChildren builds the panels, and searchForGit runs a GitFinderTask through that progress
 * panel. setLocations takes location changes, updates the settings and sets the page's completion
 * state. relocate hands a move to the repository view on the SWT thread, and refreshState reloads
 * the usage choice and shows which locations are known.
 */
package norterex;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.widgets.Shell;

import com.miratra.dvcs.transport.ssh.SshSettings;

public final class GitSetupPage extends SetupPageBase {
    private static final Log LOG = LogFactory.getLog("norterex.setup");

    private final ProgressPanel progressPanel;
    private final GitSettings gitSettings;
    private final PathSettings pathSettings;
    private final SshSettings sshSettings;
    private final AppDirs gitFinder;
    private final DetailsSettings commandRunner;
    private final Settings preferences;
    private final PersistentTree session;
    private final LicenseSource repoModel;
    private final LicenseCache eventBus;
    private final Dialogs dialogs;
    RepoViewPanel repoView;
    private LocationPanel locationPanel;
    private UsageModel usageSelector;

    public GitSetupPage(Settings preferences, AppDirs gitFinder, PersistentTree session, LicenseSource repoModel,
            LicenseCache eventBus, DetailsSettings commandRunner, Dialogs dialogs, ProgressMonitor productInfo) {
        super(productInfo);

        if (gitFinder == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (session == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (repoModel == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (commandRunner == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        if (dialogs == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        }
        if (productInfo == null) {
            throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
        }

        this.preferences = preferences;
        this.session = session;
        this.repoModel = repoModel;
        this.eventBus = eventBus;
        this.gitFinder = gitFinder;
        this.commandRunner = commandRunner;
        this.dialogs = dialogs;

        // The three settings objects are taken from the session once; setLocations and
        // setSshEnabled write into these same instances.
        gitSettings = session.getGitSettings();
        pathSettings = session.getPathSettings();
        sshSettings = session.getSshSettings();

        // This one progress panel is shared by searchForGit, the repository view and the
        // repository setup panel built in createChildren.
        progressPanel = new ProgressPanel(this, false, commandRunner);

        final boolean sshAvailable = SshAvailability.isAvailable();
        // SSH is enabled or disabled by whether it is available when the page is constructed.
        setSshEnabled(sshAvailable);

        getCancelAction().setName(LicenseAgreementTexts.exitLabel());
    }

    /**
     * usageSelector, repoView and locationPanel are assigned only here, so refreshState,
     * setLocations and relocate must not run before the children are created.
     */
    @Override
    protected void createChildren() {
        final int width = 500;

        new ProductHeader("NorteRex", this);
        usageSelector = new UsageSelector("Type of Usage", this, gitFinder.getUsageType(), getMonitor(), width,
                preferences, UsageOptions.OPTIONS, new UsageLabelProvider(getMonitor()),
                session.getUsageSettings(), eventBus, dialogs);
        repoView = new RepoViewPanel(this, commandRunner, progressPanel, getMonitor());
        new SetupHelpPanel(this);
        locationPanel = new LocationPanel(this, gitSettings);
        new RepoSetupPanel(repoModel, this, progressPanel, getMonitor());
        new TipPanel(width, this);
    }

    @Override
    public void searchForGit() {
        final GitFinderTask gitFinderTask = new GitFinderTask(this, gitFinder, commandRunner, usageSelector,
                gitSettings.getExecutable(), pathSettings.getPathFile(), getMonitor());

        final String title = "Looking for a Git installation";
        final String message = "Please wait a few moments while searching for a Git installation.";

        // The search starts from the currently stored executable and path file, and either of them
        // may be null.
        progressPanel.runWithProgress(title, message, gitFinderTask);
    }

    @Override
    protected void layoutShell(final Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        super.layoutShell(shell);

        // The progress panel is hidden once the shell has been laid out.
        progressPanel.hide();
    }

    @Override
    protected void refreshState() {
        try {
            usageSelector.load();
        } catch (final IOException e) {
            // A failed usage load is only logged, and the location panel below is still updated.
            LOG.error(e.getMessage());
        }
        // Each flag tells the panel whether that location is currently set.
        locationPanel.update(gitSettings.getExecutable() != null, pathSettings.getPathFile() != null);
    }

    public void relocate(File oldLocation, File newLocation) {
        // LocationUpdate runs synchronously on the SWT thread: it applies the move in repoView and
        // then shows that panel.
        SwtThread.runSync(new LocationUpdate(this, oldLocation, newLocation));
    }

    public void setLocations(final File gitLocation, final File pathLocation) {
        gitSettings.setExecutable(gitLocation);
        pathSettings.setFile(pathLocation);

        // The page is complete only if at least one location is set and locationPanel accepts the
        // pair. If both are null, checkLocations is not called and the page is marked incomplete.
        // Example: git set and path null gives checkLocations(true, false).
        boolean available = gitLocation != null || pathLocation != null;
        if (available) {
            available = locationPanel.checkLocations(gitLocation != null, pathLocation != null);
        }
        setPageComplete(locationPanel, available);
        // The buttons are refreshed after the completion change so their state matches it.
        refreshButtons();
    }

    /**
     * A git location typed on the page; the path location stays.
     */
    void setGitLocation(final File gitLocation) {
        setLocations(gitLocation, pathSettings.getPathFile());
    }

    public void setSshEnabled(final boolean enabled) {
        sshSettings.setEnabled(enabled);
    }
}
