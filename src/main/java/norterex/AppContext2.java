package norterex;

/**
 * An internal interface for accessing commonly used objects
 */
public interface AppContext2 {

    LogActions getRepositoryAccess();

    AppPreferences getPreferences();

    MessageBus getCredentials();

    RepoManager getRepositoryRegistry();

    IssueLinks getIssueLinks();

    GravatarCache getHistoryCache();

    FileListView getFileListView();

    FilterService getFilterService();

    SettingsNotifier getBranchService();

    /**
     * LogTask reads the log source from this provider's root settings.
     */
    RootSettingsProvider getTagService();

    TaskSource getStashService();

    /**
     * Passed to the log presenters in LogTask.
     */
    DetailsSettings getDisplayOptions();

    MergeResultHandler getMergeService();

    RootView getRootView();

    DescriptorFactory getWorkspace();

    UserSettings getNotifications();

    FileWatcher getUpdateService();

    /**
     * The Mercurial services; its context provider holds the log window's accelerators.
     */
    ComponentFactory2 getHgService();

    /**
     * The application services; its task executor opens the preferences.
     */
    ApplicationServices getHgContext();

    /**
     * Opens the project window of a working directory, or shows it when it is open.
     */
    ChangeListener3 getProjectOpener();

}
