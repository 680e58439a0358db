package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Access to shared services. The path source, remote service and popup width setting are declared
 * non-null.
 */
public interface ComponentFactory2 {
    TempFileManager getTempFileManager();

    RepositoryList getRepositories();

    @NotNull PathSource getPathSource();

    @NotNull
    RemoteService getRemoteService();

    @NotNull
    PopupWidthSetting getPopupWidthSetting();

    ContextProvider2 getContextProvider();

    OptionsSource getOptionsSource();

    LoggerSource getLoggerSource();

    /**
     * The services the merge tools of this session run with.
     */
    @NotNull
    MergeToolServices getProcessor();

    @NotNull
    RepositoryAccess getCommandFactory();    

    /**
     * The branch names and root settings of the Mercurial repositories.
     */
    @NotNull
    RootSettingsProvider getRegistry();

    /**
     * Tells the listeners when settings have changed.
     */
    @NotNull
    SettingsNotifier getSettingsNotifier();
}
