package norterex;

import java.io.File;
import java.util.List;

import org.eclipse.jgit.util.FS;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An open repository together with the config source its readers use. The opener hands it out
 * and the caller closes it, which releases the JGit repository.
 */
public class RepoConnection {

  @NotNull
  private final LocalRepository repository;
  @NotNull
  private final GitConfigSource configSource;
  @NotNull
  private final RepositoryPath repoPath;
  @NotNull
  private final RepositoryFilter repositoryFactory;
  @NotNull
  private final GitClient engine;
  @Nullable
  private FileWatcher2 fileWatcher;
  @Nullable
  private WatchMode svnCredentials;

  /**
   * The repository path and the opener are those the connection was opened with and through; the
   * engine runs the git executable for the commands on this connection.
   */
  public RepoConnection(@NotNull LocalRepository repository, @NotNull GitConfigSource configSource,
      @NotNull RepositoryPath repoPath, @NotNull RepositoryFilter repositoryFactory, @NotNull GitClient engine) {
    if (repository == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (configSource == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (repoPath == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if (repositoryFactory == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    if (engine == null) throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    this.repository = repository;
    this.configSource = configSource;
    this.repoPath = repoPath;
    this.repositoryFactory = repositoryFactory;
    this.engine = engine;
  }

  /**
   * Where commands of this connection write their temporary files: the repository's admin
   * directory.
   */
  @NotNull
  public File getTempDirectory() {
    return this.repository.getAdminDir();
  }

  @NotNull
  public LocalRepository getRepository() {
    return this.repository;
  }

  /**
   * The working tree the repository belongs to.
   */
  @NotNull
  public File getDirectory() {
    return this.repository.getWorkTree();
  }

  @NotNull
  public GitConfigSource getConfigSource() {
    return this.configSource;
  }

  /**
   * The repository's configuration, as the ref commands read and change it.
   */
  @NotNull
  public GitConfig getConfig() {
    return new GitConfig(this.repository);
  }

  @NotNull
  public RepositoryPath getRepoPath() {
    return this.repoPath;
  }

  /**
   * Opens connections to other repositories, such as submodules, the same way this one was
   * opened.
   */
  @NotNull
  public RepositoryFilter getRepositoryFactory() {
    return this.repositoryFactory;
  }

  @NotNull
  public GitClient getEngine() {
    return this.engine;
  }

  /**
   * The branch and tag commands, run with this connection's git executable.
   */
  @NotNull
  public RefOperations getRefOperations() {
    return new GitRefCommands(this);
  }

  /**
   * Runs the log walks of this connection over the JGit repository.
   */
  @NotNull
  public OperationRunner2 getOperationRunner() {
    return new LogQuery(this.repository, this.configSource);
  }

  /**
   * The refs as they are now; each call reads them again.
   */
  @NotNull
  public RefSnapshot getRefs() {
    return new RepoRefSnapshot(this.repository);
  }

  /**
   * The submodule commands, run with the git executable in this working tree.
   */
  @NotNull
  public RepositoryRegistry2 getRegistry() {
    return getSubmoduleOps();
  }

  /**
   * What a status scan of this repository needs: the repository, the git executable's file system
   * and version, and the path values of its configuration.
   */
  @NotNull
  public StatusScanConfig getScanConfig() {
    return new StatusScanConfig(this.repository, new EngineRepoHolder(this.engine), new RepositoryConfigSettings(this.repository), true);
  }

  /**
   * Clones other repositories, such as submodules, with the git executable.
   */
  @NotNull
  public CloneCommand getCloner() {
    return new CloneCommand(this);
  }

  /**
   * Makes this repository see what git commands changed in it outside of it; the paths are those
   * of this repository that changed.
   */
  @NotNull
  public RefreshSpec getRefresher() {
    return new RepositoryRefresh(this.repository);
  }

  /**
   * The commands for the SVN submodules of this working tree, run with `git svn`.
   */
  @NotNull
  public SvnSubmoduleCommands getCommands() {
    return new SvnSubmoduleCommands(this);
  }

  /**
   * Fetches from the remotes of this repository with the git executable.
   */
  @NotNull
  public FetchCommand getFetcher() {
    return new FetchCommand(this);
  }

  /**
   * The submodule commands as such, with update and deinit.
   */
  @NotNull
  public SubmoduleCommand getSubmoduleOps() {
    return new SubmoduleCommand(this);
  }

  /**
   * Reverts commits into this working tree, run with the git executable.
   */
  @NotNull
  public RevertCommand getReverter() {
    return new RevertCommand(this);
  }

  /**
   * The staging and commit commands, run with the git executable in this working tree.
   */
  @NotNull
  public GitOperations getOperations() {
    return new StageCommitCommand(this);
  }

  /**
   * The Subversion bridge's view of this repository; made on first use and closed with the
   * connection. Its Subversion sessions authenticate through the credentials set before.
   */
  @NotNull
  public FileWatcher2 getFileWatcher() {
    if (this.fileWatcher == null) {
      this.fileWatcher = new FileWatcher2(this.repository.getRepository(), this.svnCredentials);
    }
    return this.fileWatcher;
  }

  public void setSvnCredentials(@Nullable WatchMode svnCredentials) {
    this.svnCredentials = svnCredentials;
  }

  /**
   * The stash commands, run with the git executable in this working tree.
   */
  @NotNull
  public RemoteOperations getRemoteOperations() {
    return new StashCommand(this);
  }

  public void close() {
    if (this.fileWatcher != null) {
      this.fileWatcher.close();
      this.fileWatcher = null;
    }
    this.repository.release();
  }

  private static final class RepositoryRefresh implements RefreshSpec {
    @NotNull
    private final LocalRepository repository;

    RepositoryRefresh(@NotNull LocalRepository repository) {
      this.repository = repository;
    }

    public void refresh(@NotNull List paths, boolean recursive, boolean force, @NotNull CommandLog log,
        @NotNull ProgressReporter progress) throws BaseAppException {
      StatusRefresher.refresh(repository);
    }
  }

  private static final class EngineRepoHolder implements RepoHolder {
    @NotNull
    private final GitClient engine;

    EngineRepoHolder(@NotNull GitClient engine) {
      this.engine = engine;
    }

    @NotNull
    public FS getFileSystem() {
      return engine.getFs();
    }

    @NotNull
    public DetailsSettings getDetailsSettings() {
      return engine.getPreferences();
    }

    @Nullable
    public String getGitVersion() {
      return engine.getVersion();
    }
  }

  /**
   * Reads path values from the repository's configuration (which includes the user's); "~/" is
   * the home directory.
   */
  private static final class RepositoryConfigSettings implements ConfigSettings {
    @NotNull
    private final LocalRepository repository;

    RepositoryConfigSettings(@NotNull LocalRepository repository) {
      this.repository = repository;
    }

    @Nullable
    public File getFile(@NotNull String section, @Nullable String subsection, @NotNull String name, @NotNull File baseDir) {
      String value = repository.getRepository().getConfig().getString(section, subsection, name);
      if (value == null) {
        return null;
      }
      if (value.startsWith("~/")) {
        return new File(System.getProperty("user.home"), value.substring(2));
      }
      File file = new File(value);
      return file.isAbsolute() ? file : new File(baseDir, value);
    }
  }
}
