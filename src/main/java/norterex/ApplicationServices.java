package norterex;

/**
 * Single access point to application-wide services.
 */
public interface ApplicationServices {
    AppDirs getLicenseManager();

    OperationRunner3 getPreferences();

    EventQueue getEnvironment();

    ProcessRunner getProcessRunner();

    Settings getCredentialStore();

    LicenseHost getPathResolver();

    Callback getTaskExecutor();

    ConfigStore getConfigStore();

    RepositoryFactory getRepositoryFactory();

    FileCompareTask getHistoryStore();

    RepositoryRegistry getLogger();

    RepositoryList getSettings();

    LicenseTypes getClock();

    BackgroundTaskScheduler getEventBus();

    NotificationCenter getFileSystem();
}
