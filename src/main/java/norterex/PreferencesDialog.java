/*
 * Builds the preferences dialog as a tree of pages and moves settings between the stored
 * preference and hosting provider trees and those pages. setSettings must be called before the
 * shell is configured: it wraps both trees in PendingState objects. configureShell copies their
 * values into the pages, and applyInput later fills them back from the pages. applyInput commits
 * both pending states only after all pages saved without a ConfigException; on failure it shows
 * the error and returns false. Hosting provider pages are created in createContent from the
 * license source's providers and matched to stored settings by provider id.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Preferences dialog.
 */
final class PreferencesDialog extends ListPage {

  /**
   * Filled in createContent with one page per hosting provider. Load and save loop over it and
   * find each page's provider by id.
   */
  private final List hostingProviderPages = new ArrayList();
  private final SecureStorage passwordStoreHandle;
  private final LicenseSource licenseSource;

  private final ExecutablesPage executablesPage;
  private final GitOptionsPage gitOptionsPage;
  private final ProjectLayoutPage projectLayoutPage;
  private final TextEditorsPage textEditorsPage;
  private final AppearancePage appearancePage;
  private final ToolsPage toolsPage;
  private final ColumnSource fileToolsPage;
  private final DirectoryToolPage directoryToolPage;
  private final LogTablePage logTablePage;
  private final UpdatePage updatePage;
  private final KeyboardPage keyboardPage;
  private final CommitOptionsPanel commitOptionsPanel = new CommitOptionsPanel();
  private final SshClientPanel sshClientPanel = new SshClientPanel();

  /**
   * The executables node, kept so configureShell can select it when pendingSelection is set.
   */
  private TreeNode executablesGroup;
  private boolean pendingSelection;
  /**
   * Set by setSettings and nulled after a successful applyInput. configureShell and applyInput
   * both read their values, so setSettings has to run first.
   */
  private PendingState pendingPreferences;
  private PendingState pendingHostingProviders;

  public PreferencesDialog(Workspace workspace, SecureStorage passwordStoreHandle, LicenseSource licenseSource,
                           DetailsSettings settings, String[] initialSelection, ProgressMonitor context) {
    super(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL, initialSelection, context);
    if (initialSelection == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    if (context == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    }
    this.passwordStoreHandle = passwordStoreHandle;
    this.licenseSource = licenseSource;
    setTitle("Preferences");

    final ProductVersion productVersion = ProductVersion.getInstance();

    // One width handed to each page constructed with LABEL_WIDTH, so they wrap their label text
    // alike.
    final int LABEL_WIDTH = 500;

    appearancePage = new AppearancePage();
    executablesPage = new ExecutablesPage(settings, LABEL_WIDTH, context);
    gitOptionsPage = new GitOptionsPage(workspace, passwordStoreHandle, context);
    projectLayoutPage = new ProjectLayoutPage();
    keyboardPage = new KeyboardPage();
    textEditorsPage = new TextEditorsPage("Built-in Text Editors");
    toolsPage = new ToolsPage(context);
    fileToolsPage = new ColumnSource(productVersion.getName() + "'s", context, LABEL_WIDTH);
    directoryToolPage = new DirectoryToolPage(context);
    logTablePage = new LogTablePage(LABEL_WIDTH, true, context);
    updatePage = new UpdatePage(productVersion.getName(), productVersion.getReleaseDate());
  }

  @Override
  protected void createContent(@NotNull Composite content) {
    if (content == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Top-level nodes get a null parent. The executables, Git options, commit and SSH nodes all
    // hang under the appearance node.
    final TreeNode general = addNodeFrom(appearancePage, null, content);
    executablesGroup = addNodeFrom(executablesPage, general, content);
    addNodeFrom(gitOptionsPage, general, content);
    // The commit options and SSH panels are not added through addNodeFrom, so their controls are
    // built here and added with an explicit title.
    addNode(commitOptionsPanel.createContents(content), commitOptionsPanel.getTitle(), general);
    addNode(sshClientPanel.createControl(content), SshClientTexts.getSshClientTitle(), general);

    final TreeNode textGroup = addNodeFrom(projectLayoutPage, null, content);
    addNodeFrom(keyboardPage, textGroup, content);
    addNodeFrom(textEditorsPage, textGroup, content);

    final List hostingProviders = licenseSource.getHostingProviders();
    // With no providers, the Hosting Providers category is left out entirely.
    if (hostingProviders.size() > 0) {
      final TreeNode hosting = addSubcategory("Hosting Providers", null);
      for (int i = 0; i < hostingProviders.size(); i++) {
        final HostingProvider prov = (HostingProvider) hostingProviders.get(i);
        final HostingProviderOptions settings = prov.createOptions(getTitle());
        // Each page keeps the provider id, which applySettingsToPages and saveSettingsToPages use
        // to find the matching provider again.
        final HostingProviderPage page = new HostingProviderPage(prov.getId(), prov.getDisplayName(), settings, getTitle());
        hostingProviderPages.add(page);
        addNodeFrom(page, hosting, content);
      }
    }

    final TreeNode tools = addSubcategory("Tools", null);
    addNodeFrom(toolsPage, tools, content);
    addNodeFrom(logTablePage, tools, content);

    addNode(fileToolsPage.createControl(content), "File Tools", tools);
    addNode(directoryToolPage.createControl(content), "Directory Tool", tools);

    addNodeFrom(updatePage, null, content);
  }

  @Override
  protected boolean applyInput() {
    // Pages write into the pending states' values. If a page throws ConfigException, the commits
    // below are skipped and false is returned, so the input is not accepted.
    try {
      saveSettingsToPages((PersistentTree) pendingPreferences.getValue(), (LicenseSource) pendingHostingProviders.getValue());
    } catch (ConfigException mi) {
      ErrorReporter.showError(getTitle(), mi.getLocalizedMessage(), null, false, getMonitor());
      return false;
    }

    pendingPreferences.commit();
    pendingHostingProviders.commit();
    // Dropped once committed; a later apply needs setSettings to supply new ones.
    pendingPreferences = null;
    pendingHostingProviders = null;
    return true;
  }

  @Override
  protected void configureShell(@NotNull Shell shell) {
    if (shell == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Pages are filled after the base class configures the shell, from the values setSettings put
    // into the pending states. This requires setSettings to have been called.
    super.configureShell(shell);
    applySettingsToPages((PersistentTree) pendingPreferences.getValue(),
        (LicenseSource) pendingHostingProviders.getValue());
    // The flag is cleared after use, so the executables node is selected at most once.
    if (pendingSelection) {
      selectNode(executablesGroup);
      pendingSelection = false;
    }
  }

  public void setSettings(@NotNull PersistentTree preferences, @NotNull LicenseSource providerTree, @NotNull StateDescriptor descriptor) {
    if (preferences == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (providerTree == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (descriptor == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    pendingPreferences = new PendingState(preferences, descriptor);
    // The second argument is built by the provider tree from the dialog's password store handle.
    pendingHostingProviders = new PendingState(providerTree, providerTree.create(passwordStoreHandle));
  }

  private void applySettingsToPages(@NotNull PersistentTree preferences, @NotNull LicenseSource providers) {
    final ProjectLayoutSet layoutSettings = preferences.getLayoutSettings();
    // The pages load from the same objects they later save into in saveSettingsToPages. Both
    // methods list the pages in the same order and must stay paired when a page is added.
    executablesPage.loadFrom(preferences.getGitSettings(), preferences.getHgConfig());
    gitOptionsPage.loadFrom(preferences.getRepositorySettings());
    commitOptionsPanel.loadSettings(preferences.getCommitSettings());
    sshClientPanel.setUseBuiltIn(preferences.getSshSettings().isBuiltInClient());
    projectLayoutPage.loadFrom(preferences.getWindowPreferences(), preferences.getUiSettings(), layoutSettings.getTableLayouts(),
      preferences.getLogSettings());
    textEditorsPage.loadFrom(preferences.getEditorSettings());
    appearancePage.loadFrom(layoutSettings);
    keyboardPage.loadFrom(preferences.getKeyboardSettings());
    toolsPage.loadFrom(layoutSettings.getToolLayouts());
    logTablePage.loadFrom(layoutSettings.getLogLayouts());
    fileToolsPage.loadFrom(layoutSettings.getTableLayouts().getFileTable());
    directoryToolPage.loadFrom(layoutSettings.getTableLayouts().getDirectoryTable());
    updatePage.loadFrom(preferences.getUpdateSettings(), preferences.getUpdateState());

    // The nested loop matches pages to providers by id. A page whose provider is no longer listed
    // loads nothing, and on duplicate ids the first match wins.
    for (int i = 0; i < hostingProviderPages.size(); i++) {
      final HostingProviderPage page = (HostingProviderPage) hostingProviderPages.get(i);
      for (int j = 0; j < providers.getHostingProviders().size(); j++) {
        final HostingProvider prov = (HostingProvider) providers.getHostingProviders().get(j);
        if (prov.getId().equals(page.getId())) {
          page.loadFrom(prov.getStore(providers.getSettings(prov.getId())));
          break;
        }
      }
    }
  }

  private void saveSettingsToPages(@NotNull PersistentTree preferences, @NotNull LicenseSource providers) throws ConfigException {
    final ProjectLayoutSet layoutSettings = preferences.getLayoutSettings();
    // The executables page goes first. If it throws, no other page has written anything yet.
    executablesPage.saveTo(preferences.getGitSettings(), preferences.getHgConfig());
    gitOptionsPage.saveTo(preferences.getRepositorySettings());
    commitOptionsPanel.saveSettings(preferences.getCommitSettings());
    preferences.getSshSettings().setEnabled(sshClientPanel.isBuiltInSelected());
    projectLayoutPage.saveTo(preferences.getWindowPreferences(), preferences.getUiSettings(), layoutSettings.getTableLayouts(),
      preferences.getLogSettings());
    textEditorsPage.saveTo(preferences.getEditorSettings());
    appearancePage.saveTo(layoutSettings);
    keyboardPage.saveTo(preferences.getKeyboardSettings());
    toolsPage.saveTo(layoutSettings.getToolLayouts());
    logTablePage.saveTo(layoutSettings.getLogLayouts());
    fileToolsPage.saveTo(layoutSettings.getTableLayouts().getFileTable());
    directoryToolPage.saveTo(layoutSettings.getTableLayouts().getDirectoryTable());
    updatePage.saveTo(preferences.getUpdateSettings(), preferences.getUpdateState());

    // Same id matching as in applySettingsToPages, so each provider page writes to the store it
    // was loaded from.
    for (int i = 0; i < hostingProviderPages.size(); i++) {
      final HostingProviderPage page = (HostingProviderPage) hostingProviderPages.get(i);
      for (int j = 0; j < providers.getHostingProviders().size(); j++) {
        final HostingProvider prov = (HostingProvider) providers.getHostingProviders().get(j);
        if (prov.getId().equals(page.getId())) {
          page.saveTo(prov.getStore(providers.getSettings(prov.getId())));
          break;
        }
      }
    }
  }
}
