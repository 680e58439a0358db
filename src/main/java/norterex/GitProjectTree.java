package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.IndexDiff;
import org.eclipse.jgit.treewalk.FileTreeIterator;
import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Git project of a root directory as the refresh code sees it: each directory below the root
 * with the repository that holds it (its view), and its files with the status git reports and the
 * index entry they had when they were last refreshed. refreshAll reads everything again, refresh
 * the given paths; visit walks the directories. Repositories are opened through the repository
 * access last given to refreshAll or refresh. onRefreshed runs after every refresh.
 */
class GitProjectTree implements GitProject {
  private static final Log LOG = LogFactory.getLog("norterex.refresh.project");

  @NotNull
  private final File rootDirectory;
  @NotNull
  private final FS fs;
  /**
   * FilePath of each known directory to its Directory.
   */
  private final Map directories = new HashMap();
  /**
   * Work tree File to the GitRepository opened for it.
   */
  private final Map repositories = new HashMap();
  @Nullable
  private RepositoryFilter opener;
  /**
   * FilePath of each directory to the node handed out for it.
   */
  private final Map nodes = new HashMap();

  GitProjectTree(@NotNull File rootDirectory, @NotNull FS fs) {
    this.rootDirectory = rootDirectory;
    this.fs = fs;
  }

  @NotNull
  public File getRootDirectory() {
    return rootDirectory;
  }

  @NotNull
  public File getFile(@NotNull FilePath path) {
    return path.isRoot() ? rootDirectory : new File(rootDirectory, path.toOsPath());
  }

  @NotNull
  public FS getFs() {
    return fs;
  }

  public void refreshAll(@NotNull RepositoryFilter monitor) {
    synchronized (this) {
      opener = monitor;
      directories.clear();
    }
    try {
      scan(FilePath.ROOT, true, new Pass(true), null);
    } catch (RefreshCancelledException e) {
      // no callback, so nothing cancels
    }
    onRefreshed();
  }

  /**
   * A directory path reads the directory again, its files and its sub-directories; one not known
   * before is read with everything below it. A file path reads its directory again. A path that
   * exists no more is dropped together with what lies below it. The parent of a directory that is
   * new or gone is read again too, so it lists its sub-directories as they are.
   */
  public void refresh(@NotNull Set<FilePath> paths, @NotNull RefreshOptions options, @NotNull EnabledCheck statusMode,
                      @NotNull RefreshCallback callback, @Nullable RepositoryFilter statusSource) throws RefreshException {
    synchronized (this) {
      if (statusSource != null) {
        opener = statusSource;
      }
    }
    // The status is read from the index and the disk (not by git) on every refresh, so the file
    // monitor's changes get their state; statusSource only opens the repositories.
    Pass pass = new Pass(statusMode.isEnabled());
    Set done = new HashSet();
    for (Iterator i = paths.iterator(); i.hasNext();) {
      FilePath path = (FilePath) i.next();
      File file = getFile(path);
      FilePath directory = file.isDirectory() || path.isRoot() ? path : path.getParent();
      if (!done.add(directory)) {
        continue;
      }
      boolean known;
      synchronized (this) {
        known = directories.containsKey(directory);
      }
      scan(directory, !known, pass, callback);
      if ((!known || !getFile(directory).isDirectory()) && !directory.isRoot()) {
        FilePath parent = directory.getParent();
        if (done.add(parent)) {
          scan(parent, false, pass, callback);
        }
      }
    }
    // The status read in this pass holds in every directory of its repositories: the known ones
    // where it changes a file's state are read again too, so every node that lists them follows.
    for (Iterator i = findChanged(pass).iterator(); i.hasNext();) {
      FilePath directory = (FilePath) i.next();
      if (done.add(directory)) {
        scan(directory, false, pass, callback);
      }
    }
    onRefreshed();
  }

  /**
   * Starts with the directory at path; the visitor decides for each directory whether the walk
   * goes into its sub-directories.
   */
  public void visit(@NotNull FilePath path, @NotNull IndexChangeVisitor visitor) {
    Directory start;
    synchronized (this) {
      start = (Directory) directories.get(path);
    }
    if (start != null) {
      visit(start, null, visitor);
    }
  }

  /**
   * Runs after each refresh, on the refreshing thread.
   */
  protected void onRefreshed() {
  }

  /**
   * The repositories (GitRepository) found in the project so far.
   */
  @NotNull
  public synchronized List getRepositories() {
    return new ArrayList(repositories.values());
  }

  /**
   * The Git projects of the working trees the directory tree shows: this one.
   */
  @NotNull
  public List getTrees() {
    return Collections.singletonList(this);
  }

  /**
   * The files of the directory as last refreshed; empty for an unknown directory.
   */
  @NotNull
  public synchronized List getFiles(@NotNull FilePath directory) {
    Directory entry = (Directory) directories.get(directory);
    return entry != null ? new ArrayList(entry.files) : new ArrayList();
  }

  /**
   * The sub-directories (FilePath) of the directory as last refreshed; empty for an unknown
   * directory.
   */
  @NotNull
  public synchronized List getSubdirectories(@NotNull FilePath directory) {
    Directory entry = (Directory) directories.get(directory);
    return entry != null ? new ArrayList(entry.subdirectories) : new ArrayList();
  }

  /**
   * Whether a file in the directory or below it has a state other than unchanged or ignored, as
   * last refreshed.
   */
  public synchronized boolean hasChanges(@NotNull FilePath directory) {
    for (Iterator i = directories.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry) i.next();
      if (!directory.isPrefixOf((FilePath) entry.getKey())) {
        continue;
      }
      for (Iterator j = ((Directory) entry.getValue()).files.iterator(); j.hasNext();) {
        FileStatus status = ((ProjectFile) j.next()).getStatus();
        if (status != FileStatus.UNCHANGED && status != FileStatus.IGNORED) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * The view of the directory; null when it is unknown or lies in no repository.
   */
  @Nullable
  public synchronized RepositoryView getView(@NotNull FilePath directory) {
    Directory entry = (Directory) directories.get(directory);
    return entry != null ? entry.view : null;
  }

  /**
   * The node handed out before for the same directory, if it is of the same kind; else the given
   * node, which is handed out from now on.
   */
  @NotNull
  synchronized ProjectDirectoryNode intern(@NotNull ProjectDirectoryNode node) {
    ProjectDirectoryNode known = (ProjectDirectoryNode) nodes.get(node.getRevision());
    if (known != null && known.getClass() == node.getClass()) {
      return known;
    }
    nodes.put(node.getRevision(), node);
    return node;
  }

  /**
   * The known directories with a file whose state differs from the status the pass read of its
   * repository.
   */
  @NotNull
  private synchronized List findChanged(@NotNull Pass pass) {
    List changed = new ArrayList();
    for (Iterator i = directories.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry) i.next();
      Directory directory = (Directory) entry.getValue();
      GitRepository repository = directory.view != null ? directory.view.getRepository() : null;
      for (Iterator j = directory.files.iterator(); repository != null && pass.hasRead(repository) && j.hasNext();) {
        ProjectFile file = (ProjectFile) j.next();
        if (pass.getStatus(repository, file.getRelativeLocation(false).getPath()) != file.getStatus()) {
          changed.add(entry.getKey());
          break;
        }
      }
    }
    return changed;
  }

  private void visit(@NotNull Directory directory, @Nullable Directory parent, @NotNull IndexChangeVisitor visitor) {
    boolean descend = true;
    if (directory.view != null) {
      RepositoryView parentView = parent != null ? parent.view : null;
      List files = new ArrayList(directory.files);
      descend = visitor.canMerge(directory.view, files, files, parentView);
    }
    if (!descend) {
      return;
    }
    for (Iterator i = directory.subdirectories.iterator(); i.hasNext();) {
      Directory child;
      synchronized (this) {
        child = (Directory) directories.get(i.next());
      }
      if (child != null) {
        visit(child, directory, visitor);
      }
    }
  }

  private void scan(@NotNull FilePath path, boolean recursive, @NotNull Pass pass, @Nullable RefreshCallback callback)
      throws RefreshCancelledException {
    if (callback != null && callback.isCancelled()) {
      throw new RefreshCancelledException();
    }
    File dir = getFile(path);
    if (!dir.isDirectory()) {
      Directory previous;
      synchronized (this) {
        previous = (Directory) directories.get(path);
      }
      removeDirectory(path);
      // A root working tree that is gone keeps its view (its repository now MISSING), so it can be
      // relocated; one gone before the first refresh gets a view of its missing repository.
      ProjectDirectoryView view = previous != null ? previous.view : null;
      GitRepository missing = path.isRoot() && view == null ? getRepository(dir) : null;
      if (missing != null) {
        view = new ProjectDirectoryView(path, missing, path, missing, path, ResultType.MISSING);
      }
      if (path.isRoot() && view != null) {
        synchronized (this) {
          directories.put(path, new Directory(view, new ArrayList(), new ArrayList()));
        }
      }
      return;
    }
    File[] children = dir.listFiles();
    List names = children != null ? new ArrayList(Arrays.asList(children)) : new ArrayList();
    Collections.sort(names);

    File workTree = LocalRepository.findWorkTree(dir, fs);
    GitRepository repository = workTree != null ? getRepository(workTree) : null;
    ProjectDirectoryView view = null;
    List files = new ArrayList();
    List subdirectories = new ArrayList();
    if (repository != null) {
      FilePath repositoryPath = (FilePath) Assertions.notNull(PathUtils.relativize(workTree, dir));
      view = createView(path, dir, repository, repositoryPath, pass);
      Set names2 = new HashSet();
      for (Iterator i = names.iterator(); i.hasNext();) {
        File child = (File) i.next();
        if (child.getName().equals(LocalRepository.GIT_DIR_NAME.getName()) || child.isDirectory()) {
          continue;
        }
        names2.add(child.getName());
      }
      // Files git knows but the disk has no more are shown too.
      names2.addAll(pass.getMissingNames(repository, repositoryPath));
      List sorted = new ArrayList(names2);
      Collections.sort(sorted);
      Directory previous;
      synchronized (this) {
        previous = (Directory) directories.get(path);
      }
      for (Iterator i = sorted.iterator(); i.hasNext();) {
        String name = (String) i.next();
        FilePath filePath = FilePath.resolve(path, name);
        FilePath repoFilePath = FilePath.resolve(repositoryPath, name);
        FileStatus status = pass.getStatus(repository, repoFilePath);
        if (status == null) {
          ProjectFile old = previous != null ? previous.findFile(filePath) : null;
          status = old != null ? old.getStatus() : FileStatus.UNCHANGED;
        }
        FileSource location = new FileSource(repository, repoFilePath);
        // In the root directory of a nested repository the root location lies in the repository
        // around it.
        FileSource directoryRoot = view.getRelativeLocation(true);
        FileSource rootLocation = directoryRoot.getRepository() != repository
            ? new FileSource(directoryRoot.getRepository(), FilePath.resolve(directoryRoot.getPath(), name))
            : location;
        files.add(new ProjectFile(filePath, location, rootLocation, status, pass.getIndexState(repository, repoFilePath)));
      }
    }
    for (Iterator i = names.iterator(); i.hasNext();) {
      File child = (File) i.next();
      if (child.isDirectory() && !child.getName().equals(LocalRepository.GIT_DIR_NAME.getName())) {
        subdirectories.add(FilePath.resolve(path, child.getName()));
      }
    }
    Directory previous;
    synchronized (this) {
      previous = (Directory) directories.put(path, new Directory(view, files, subdirectories));
    }
    if (previous != null) {
      // Sub-directories that are gone are dropped with everything below them.
      for (Iterator i = previous.subdirectories.iterator(); i.hasNext();) {
        FilePath old = (FilePath) i.next();
        if (!subdirectories.contains(old)) {
          removeDirectory(old);
        }
      }
    }
    for (Iterator i = subdirectories.iterator(); i.hasNext();) {
      FilePath child = (FilePath) i.next();
      boolean known;
      synchronized (this) {
        known = directories.containsKey(child);
      }
      if (recursive || !known) {
        scan(child, true, pass, callback);
      }
    }
  }

  @NotNull
  private ProjectDirectoryView createView(@NotNull FilePath path, @NotNull File dir, @NotNull GitRepository repository,
                                          @NotNull FilePath repositoryPath, @NotNull Pass pass) {
    File workTree = repository.getDirectory();
    File outerTree = workTree.getParentFile() != null && PathUtils.relativize(rootDirectory, workTree.getParentFile()) != null
        ? LocalRepository.findWorkTree(workTree.getParentFile(), fs) : null;
    GitRepository outer = outerTree != null ? getRepository(outerTree) : null;
    if (outer == null || PathUtils.relativize(rootDirectory, outerTree) == null) {
      return new ProjectDirectoryView(path, repository, repositoryPath, repository, repositoryPath, ResultType.ROOT);
    }
    FilePath pathInOuter = (FilePath) Assertions.notNull(PathUtils.relativize(outerTree, workTree));
    ResultType location = pass.isSubmodule(outer, pathInOuter) ? ResultType.SUBMODULE : ResultType.NESTED;
    if (!repositoryPath.isRoot()) {
      return new ProjectDirectoryView(path, repository, repositoryPath, repository, repositoryPath, location);
    }
    return new ProjectDirectoryView(path, repository, repositoryPath, outer, pathInOuter, location);
  }

  private synchronized void removeDirectory(@NotNull FilePath path) {
    for (Iterator i = directories.keySet().iterator(); i.hasNext();) {
      FilePath known = (FilePath) i.next();
      if (path.isPrefixOf(known)) {
        i.remove();
      }
    }
    for (Iterator i = nodes.keySet().iterator(); i.hasNext();) {
      if (path.isPrefixOf((FilePath) i.next())) {
        i.remove();
      }
    }
  }

  @Nullable
  private GitRepository getRepository(@NotNull File workTree) {
    RepositoryFilter filter;
    synchronized (this) {
      GitRepository known = (GitRepository) repositories.get(workTree);
      if (known != null) {
        return known;
      }
      filter = opener;
    }
    if (filter == null) {
      return null;
    }
    RepoConnection connection = filter.open(new LocalRepositoryPath(workTree));
    try {
      GitRepository repository = new GitRepository(connection.getRepository());
      synchronized (this) {
        repositories.put(workTree, repository);
      }
      return repository;
    } finally {
      connection.close();
    }
  }

  /**
   * What one refresh reads of each repository, once: the status of its files (only when the
   * status is wanted) and its index.
   */
  private static final class Pass {
    private final boolean withStatus;
    private final Map statuses = new HashMap();
    private final Map indexes = new HashMap();

    Pass(boolean withStatus) {
      this.withStatus = withStatus;
    }

    /**
     * Null when the status is not read in this pass.
     */
    @Nullable
    FileStatus getStatus(@NotNull GitRepository repository, @NotNull FilePath path) {
      if (!withStatus) {
        return null;
      }
      RepositoryStatus status = getRepositoryStatus(repository);
      return status != null ? status.get(path.getPathString()) : null;
    }

    /**
     * The names of the files directly in the directory that git knows but that are missing on
     * disk.
     */
    @NotNull
    Set getMissingNames(@NotNull GitRepository repository, @NotNull FilePath directory) {
      Set names = new HashSet();
      if (!withStatus) {
        return names;
      }
      RepositoryStatus status = getRepositoryStatus(repository);
      if (status == null) {
        return names;
      }
      for (Iterator i = status.getGone().iterator(); i.hasNext();) {
        FilePath path = FilePath.of((String) i.next());
        FilePath parent = path.getParent();
        if ((parent == null ? FilePath.ROOT : parent).equals(directory)) {
          names.add(path.getName());
        }
      }
      return names;
    }

    @Nullable
    IndexEntryInfo getIndexState(@NotNull GitRepository repository, @NotNull FilePath path) {
      IndexEntry entry = (IndexEntry) getIndex(repository).get(path);
      return entry != null ? entry.getInfo() : null;
    }

    /**
     * Whether this pass read the status of the repository.
     */
    boolean hasRead(@NotNull GitRepository repository) {
      return statuses.get(repository) != null;
    }

    boolean isSubmodule(@NotNull GitRepository repository, @NotNull FilePath path) {
      IndexEntry entry = (IndexEntry) getIndex(repository).get(path);
      return entry != null && entry.isSubmodule();
    }

    @NotNull
    private Map getIndex(@NotNull GitRepository repository) {
      Map index = (Map) indexes.get(repository);
      if (index == null) {
        index = IndexReader.read(repository.getLocalRepository(), IndexReadOptions.DEFAULT).getEntries();
        indexes.put(repository, index);
      }
      return index;
    }

    @Nullable
    private RepositoryStatus getRepositoryStatus(@NotNull GitRepository repository) {
      if (!statuses.containsKey(repository)) {
        RepositoryStatus status = null;
        try {
          org.eclipse.jgit.lib.Repository git = repository.getLocalRepository().getRepository();
          IndexDiff diff = new IndexDiff(git, Constants.HEAD, new FileTreeIterator(git));
          diff.diff();
          status = new RepositoryStatus(diff);
        } catch (IOException e) {
          LOG.warn("Cannot read the status of " + repository + ": " + e.getMessage());
        }
        statuses.put(repository, status);
      }
      return (RepositoryStatus) statuses.get(repository);
    }
  }

  /**
   * The status git reports for the files of one repository, by repository path.
   */
  private static final class RepositoryStatus {
    private final Map statuses = new HashMap();
    private final Set ignored;
    private final Set gone = new HashSet();

    RepositoryStatus(@NotNull IndexDiff diff) {
      // Later puts win, so a conflict beats every other state.
      putAll(diff.getUntracked(), FileStatus.UNTRACKED);
      putAll(diff.getModified(), FileStatus.MODIFIED);
      putAll(diff.getChanged(), FileStatus.MODIFIED);
      putAll(diff.getAdded(), FileStatus.ADDED);
      putAll(diff.getMissing(), FileStatus.MISSING);
      putAll(diff.getRemoved(), FileStatus.REMOVED);
      putAll(diff.getConflicting(), FileStatus.CONFLICT);
      gone.addAll(diff.getMissing());
      gone.addAll(diff.getRemoved());
      ignored = diff.getIgnoredNotInIndex();
    }

    @NotNull
    FileStatus get(@NotNull String path) {
      FileStatus status = (FileStatus) statuses.get(path);
      if (status != null) {
        return status;
      }
      // Ignored directories are reported as a whole.
      for (String prefix = path; prefix != null; prefix = parentOf(prefix)) {
        if (ignored.contains(prefix)) {
          return FileStatus.IGNORED;
        }
      }
      return FileStatus.UNCHANGED;
    }

    @NotNull
    Set getGone() {
      return gone;
    }

    private void putAll(@NotNull Collection paths, @NotNull FileStatus status) {
      for (Iterator i = paths.iterator(); i.hasNext();) {
        statuses.put(i.next(), status);
      }
    }

    @Nullable
    private static String parentOf(@NotNull String path) {
      int slash = path.lastIndexOf('/');
      return slash > 0 ? path.substring(0, slash) : null;
    }
  }

  /**
   * One directory as the last refresh found it.
   */
  private static final class Directory {
    @Nullable
    final ProjectDirectoryView view;
    @NotNull
    final List files;
    @NotNull
    final List subdirectories;

    Directory(@Nullable ProjectDirectoryView view, @NotNull List files, @NotNull List subdirectories) {
      this.view = view;
      this.files = files;
      this.subdirectories = subdirectories;
    }

    @Nullable
    ProjectFile findFile(@NotNull FilePath path) {
      for (Iterator i = files.iterator(); i.hasNext();) {
        ProjectFile file = (ProjectFile) i.next();
        if (file.getPath().equals(path)) {
          return file;
        }
      }
      return null;
    }
  }
}
