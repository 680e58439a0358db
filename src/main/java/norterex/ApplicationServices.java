/*
 * Interface through which application code gets its shared services, one getter per service. The
 * return type, not the getter name, says which service a call gives. For example,
 * getLicenseManager returns AppDirs, getClock returns LicenseTypes, and getPreferences2 returns
 * AppPreferences, unlike getPreferences.
 */
package norterex;

public interface ApplicationServices {
    AppDirs getLicenseManager();

    OperationRunner3 getPreferences();

    EventQueue getEnvironment();

    UpdateChecker getProcessRunner();

    Settings getCredentialStore();

    LicenseHost getPathResolver();

    Callback getTaskExecutor();

    MessageBus getConfigStore();

    TaskSource getRepositoryFactory();

    FileCompareTask getHistoryStore();

    RepositoryRegistry getLogger();

    RepositoryList getSettings();

    LicenseTypes getClock();

    BackgroundTaskScheduler getEventBus();

    NotificationCenter getFileSystem();

    AppPreferences getPreferences2();

    /**
     * The synchronizers of the open project windows.
     */
    Synchronizers getNotifier();
}
