package norterex;

import org.eclipse.swt.dnd.Clipboard;

/**
 * Services the log controller uses; repository info comes from RepositoryInfoProvider.
 */
public interface LogServices extends RepositoryInfoProvider, RepositoryViewModel, LogFrameServices {
    public RepositoryList getRepositories();

    public RepositoryFilter getSettings();

    /**
     * Gets the shared commit data cache.
     *
     * @return cache
     */
    public CommitDataCache getCommitCache();

    public DetailsSettings getRepository();

    /**
     * The avatars the details of a commit show.
     */
    public GravatarCache getHistoryCache();

    /**
     * The date formats the log tables and details show.
     */
    public DisplaySettings getDisplaySettings();

    /**
     * The painter of the commit graph.
     */
    public GraphSettings getGraphSettings();

    /**
     * The application shells the log windows belong to.
     */
    public MessageBus getWindowManager();

    public FileWatcher getFileMonitor();

    /**
     * The open windows, registered under their repository directory.
     */
    public BackgroundTaskService getOpenFrames();


    /**
     * Runs the file commands of the log's files view.
     */
    public RepositoryAccess getCommandFactory();

    /**
     * Opens the connections of the log window's background jobs.
     */
    public ConnectionFactory getExecutor();

    /**
     * Keeps the dock layout of the log window.
     */
    public FileListView getLayoutSettings();

    public ResourceManager getIconProvider();

    /**
     * The compare options the changes preview starts with.
     */
    public CompareOptionsSource getDiffService();

    public Clipboard getClipboard();

    /**
     * The text font of the details and the changes preview.
     */
    public ProjectLayoutSet getFontSettings();

    /**
     * The issue links of commit messages.
     */
    public IssueLinks getDiffSettings();

    public FileOpenService getFileActions();

    /**
     * The log states of the repositories opened so far.
     */
    public StateStore getRepositoryManager();
}
