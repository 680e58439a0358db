/*
 * Wraps one Git working tree and its admin directory, which the constructor resolves once from
 * either a .git directory or a .git file holding a gitdir: line, and answers questions about it
 * through JGit. A single JGit repository is opened lazily by getRepository under the object
 * monitor and kept until closeRepository drops it; release hands closing to the factory and
 * invalidates the shared IndexFile. Most instance methods first pass adminDir to
 * Assertions.notNull, and findAdminDir leaves adminDir null when no admin area exists, so isValid
 * or checkValid belongs before other calls. Ref, commit, tree and index lookups wrap IOException
 * in BaseAppException, while the static helpers probe directories, parse commits and search trees
 * and the index without an instance.
 */
package norterex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.IllegalCharsetNameException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.errors.LargeObjectException;
import org.eclipse.jgit.errors.MissingObjectException;
import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectReader;
import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.RepositoryState;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.storage.file.FileRepository;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.filter.PathFilter;
import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LocalRepository {

  public static final Logger3 LOG = LoggerFactory.getLogger("norterex.core.repository");

  /**
   * Name of the admin entry looked up directly under a work tree by resolveAdminDir and
   * hasGitDirectory; it may be a directory or a pointer file.
   */
  public static final FilePath GIT_DIR_NAME = FilePath.of(".git");

  /**
   * Joined onto adminDir in the constructor to locate the IndexFile.
   */
  private static final FilePath INDEX_FILE_NAME = FilePath.of("index");

  /**
   * adminDir is null when findAdminDir found no admin area; workTree is kept exactly as passed in.
   */
  private final File adminDir, workTree;
  private final FS fs;
  private final WorkspaceFactory factory;
  private final IndexFile indexFile;

  /**
   * Opened on first use by getRepository and cleared by closeRepository; both are synchronized, so
   * the field is only touched under this object's monitor.
   */
  private org.eclipse.jgit.lib.Repository repository;

  /**
   * adminDir must be resolved before the IndexFile is built, since the index path is taken from
   * it.
   */
  LocalRepository(@NotNull File workTree, @Nullable WorkspaceFactory factory, @NotNull File baseDir) {
    this.workTree = workTree;
    this.factory = factory;
    this.adminDir = findAdminDir(workTree);
    this.fs = GitClient.createFs(baseDir);
    this.indexFile = new IndexFile(new File(this.adminDir, INDEX_FILE_NAME.getName()), this.fs);
    // The git dir reported by GitDirLocator is checked separately from adminDir: path mapping is
    // enabled only when it is a directory, otherwise splitAbbreviation returns messages whole.
    GitDirLocator dirs = GitDirLocator.locate(workTree);
    this.pathShortener = dirs.getGitDir().isDirectory() ? new HgPathMapper() : null;
  }

  @NotNull
  public File getAdminDir() { 
    return this.adminDir; 
  }

  @NotNull
  public File getWorkTree() {
    return this.workTree;
  }

  @NotNull
  public FS getFs() {
    return this.fs;
  }

  /**
   * Opens and closes a throwaway repository on every call instead of using the cached one, and
   * reports false on any IOException.
   */
  public boolean isValid() {
    return this.adminDir != null && hasObjects(this.workTree, this.adminDir, this.fs);
  }

  /**
   * The same IndexFile instance is always returned; passing true re-reads it first, which
   * getEntryKind and getSubmoduleCommit do on every lookup.
   */
  @NotNull
  public IndexFile getIndex(boolean refresh) {
    Assertions.notNull(this.adminDir);
    if (refresh) {
      this.indexFile.refresh();
    }
    return this.indexFile;
  }

  @NotNull
  @SneakyThrows
  public synchronized org.eclipse.jgit.lib.Repository getRepository() {
    Assertions.notNull(this.adminDir);
    try {
      if (this.repository == null) {
        this.repository = openRepository(this.workTree, this.adminDir, this.fs);
      }
      return this.repository;
    } catch (IllegalArgumentException | IOException e) {
      throw new BaseAppException(e);
    }
  }

  /**
   * Drops the cached refs, so HEAD, merge heads and refs are read again from the repository.
   */
  public void refresh() {
    getRepository().getRefDatabase().refresh();
  }

  /**
   * MERGING_RESOLVED counts too, so a merge whose conflicts are resolved but not yet committed
   * still reports true.
   */
  public boolean isMerging() {
    Assertions.notNull(this.adminDir);

    RepositoryState state = getRepository().getRepositoryState();
    return state == RepositoryState.MERGING || state == RepositoryState.MERGING_RESOLVED;
  }

  /**
   * Any of the four rebase states counts, whether plain, interactive, merge-based or a
   * rebase-apply session.
   */
  public boolean isRebasing() {
    Assertions.notNull(this.adminDir);
    RepositoryState state = getRepository().getRepositoryState();
    return state == RepositoryState.REBASING || state == RepositoryState.REBASING_INTERACTIVE
      || state == RepositoryState.REBASING_MERGE || state == RepositoryState.REBASING_REBASING;
  }

  /**
   * Unborn means both that HEAD does not resolve and that the repository has no refs at all; a
   * HEAD naming a missing branch while other refs exist gives false. A separate repository is
   * opened and closed here, and an IOException is logged and yields false.
   */
  public boolean isUnborn() {
    Assertions.notNull(this.adminDir);
    try {
      org.eclipse.jgit.lib.Repository repo = openRepository(this.workTree, this.adminDir, this.fs);
      try {
        if (repo.resolve("HEAD") != null) {
          return false;
        }
        return repo.getAllRefs().size() == 0;
      } finally {
        repo.close();
      }
    } catch (IOException e) {
      LOG.debug(e.getMessage(), e);
    }
    return false;
  }

  /**
   * Returns the ref held by the tracking info of the current branch, or null when there is none.
   */
  public GitRef getUpstream() {
    Assertions.notNull(this.adminDir);
    HeadState info = getTracking();
    return info != null ? info.getRef() : null;
  }

  @Nullable
  @SneakyThrows
  public HeadState getTracking() {
    Assertions.notNull(this.adminDir);
    String fullBranch;
    try {
      fullBranch = getRepository().getFullBranch();
      if (fullBranch == null) {
        return null;
      }
    } catch (IOException e) {
      throw new BaseAppException(e);
    }
    GitRef ref = GitRef.fromName(fullBranch);
    return ref != null && ref.isBranch() ? getTrackingInfo(ref) : null;
  }

  /**
   * Null when no MERGE_MSG file exists; lines come back joined with '\n'.
   */
  public String readMergeMsg() throws BaseAppException {
    Assertions.notNull(this.adminDir);
    return readFileText(new File(this.adminDir, "MERGE_MSG"));
  }

  /**
   * Passing null removes MERGE_MSG, and the result of delete is not checked; otherwise the file is
   * overwritten with the text plus one line separator, using the platform default charset.
   */
  public void writeMergeMsg(String text) throws BaseAppException {
    Assertions.notNull(this.adminDir);

    File message = new File(this.adminDir, "MERGE_MSG");
    if (text == null) {
      message.delete();
      return;
    }

    try {
      PrintWriter out = new PrintWriter(new FileWriter(message));
      try {
        out.println(text);
      } finally {
        out.close();
      }
    } catch (IOException e) {
      throw new BaseAppException(e);
    }
  }

  @NotNull
  public List/*<Label2>*/ getMergeHeads(boolean addOrigHead) throws BaseAppException {
    Assertions.notNull(this.adminDir);
    List/*<Label2>*/ commits = new ArrayList();

    Label2 mergeHead = readCommitIdFile(new File(this.adminDir, "MERGE_HEAD"));
    if (mergeHead == null) {
      return commits;
    }

    if (addOrigHead) {
      Label2 origHead = readCommitIdFile(new File(this.adminDir, "ORIG_HEAD"));
      if (origHead != null) {
        commits.add(origHead);
      }
    }
    commits.add(mergeHead);
    CollectionUtil.sort(commits);

    return commits;
  }

  /**
   * Null unless GitDirLocator found a git directory in the constructor; splitAbbreviation reads
   * it.
   */
  private final HgPathMapper pathShortener;

  @NotNull
  public LanePair splitAbbreviation(String abbrev) {
    Assertions.notNull(this.adminDir);

    if (this.pathShortener == null) {
      return new LanePair(abbrev, null);
    }

    try {
      String laneName = this.pathShortener.mapPrefix(abbrev);
      String detailedName = abbrev.substring(laneName.length());
      return new LanePair(laneName, detailedName);
    } catch (WrappedDcommitException e) {
      return new LanePair(abbrev, null);
    }
  }

  /**
   * Null when HEAD does not resolve, as in a repository without commits.
   */
  public Label2 getHeadCommit() {
    Assertions.notNull(this.adminDir);
    return resolveCommit((TextSource2) GitRef.HEAD);
  }

  @NotNull
  public Label2 requireHeadCommit() {
    Assertions.notNull(this.adminDir);
    return (Label2) Assertions.notNull(resolveCommit((TextSource2) GitRef.HEAD));
  }

  @Nullable
  public Label2 resolveCommit(@NotNull TextSource2 source) {
    if (source == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    Assertions.notNull(this.adminDir);

    if (source instanceof TextSourceAdapter) {
      return ((TextSourceAdapter)source).getSource();
    }

    ObjectId id = resolveObjectId(((GitRef)source).getFullName());
    return id == null ? null : CommitIds.fromObjectId(id);
  }

  @NotNull
  public Label2 requireCommit(@NotNull TextSource2 source) throws BaseAppException {
    if (source == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    Assertions.notNull(this.adminDir);

    Label2 commit = resolveCommit(source);
    if (commit == null) {
      throw new BaseAppException("Could not resolve commit '" + source.getText() + "'.");
    }

    return commit;
  }

  @Nullable
  @SneakyThrows
  public HeadState getTrackingInfo(@NotNull GitRef ref) {
    if (ref == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    Assertions.notNull(this.adminDir);

    Label2 commitId = resolveCommit((TextSource2) ref);
    if (commitId == null) {
      return null;
    }

    if (ref.equals(GitRef.HEAD)) {
      try {
        org.eclipse.jgit.lib.Repository repo = getRepository();
        Ref head = repo.getRef(ref.getFullName());
        if (head == null || head.getTarget() == null) {
          return null;
        }
        return new DetachedHead(commitId, GitRef.fromName(head.getTarget().getName()));
      } catch (IOException e) {
        throw new BaseAppException(e);
      }
    }

    if (!ref.isBranch() && !ref.isRemote() && !ref.isTag()) {
      return new BranchTip(commitId, ref, ref);
    }

    Ref jRef;
    try {
      jRef = getRepository().getRef(ref.getFullName());
    } catch (IOException e) {
      throw new BaseAppException(e);
    }
    // getLeaf follows a chain of symbolic refs to the ref that actually stores the id, so a
    // symbolic branch reports its final target as leaf.
    GitRef leaf = GitRef.fromName(jRef.getLeaf().getName());
    if (ref.isBranch()) {
      Diagnostics.todo("not used");
      try {
        String fullBranch = getRepository().getFullBranch();
        ref.getFullName().equals(fullBranch);
      } catch (IOException e) {
        throw new BaseAppException(e);
      }

      return new BranchTip(commitId, ref, leaf);
    } else if (ref.isRemote()) {
      return new BranchTip(commitId, ref, leaf);
    } else if (ref.isTag()){
      // Peeling gives a peeled id for an annotated tag; when getPeeledObjectId is null the
      // PeeledTracking gets a null object id.
      jRef = getRepository().peel(jRef);
      Label2 objectId = jRef.getPeeledObjectId() != null ? CommitIds.fromObjectId(jRef.getPeeledObjectId()) : null;
      return new PeeledTracking(commitId, objectId, ref, leaf);
    }
    return new BranchTip(commitId, ref, leaf);
  }

  /**
   * Returns a {@link TreeSnapshot} for the given TreeRef, or null for the empty tree or an unresolvable branch.
   */
  @Nullable
  @SneakyThrows
  public TreeSnapshot getTree(@NotNull TreeRef tree) {
    if (tree == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    Assertions.notNull(this.adminDir);

    if (tree == TreeRef.EMPTY) {
      return null;
    }

    org.eclipse.jgit.lib.Repository repository = getRepository();
    try {
      // if a revision is set: take this
      if (tree.getRevision() != null) {
        RevCommit commit = findCommit(repository, CommitIds.toObjectId(tree.getRevision()));
        if (commit == null) {
          throw new BaseAppException("revision " + tree.getRevision().getText() + " not found");
        }
        return new TreeSnapshot(commit.getTree(), tree);
      }

      // if a branch is set: resolve it and take its tip
      else if (tree.getBranch() != null) {
        HeadState info = getTrackingInfo(tree.getBranch());
        if (info == null) {
          return null;
        }

        RevCommit commit = findCommit(repository, CommitIds.toObjectId(info.getCommit()));
        if (commit == null) {
          throw new BaseAppException("revision " + info.getCommit().getText() + " not found");
        }

        return new TreeSnapshot(commit.getTree(), tree);
      }
    } catch (IOException e) {
      throw new BaseAppException(e);
    }
    throw new BaseAppException("Unknown tree ref " + tree);
  }

  /**
   * findCommit turns a missing object into null, so an absent id gives false rather than an
   * exception.
   */
  public boolean hasCommit(Label2 commitId) throws BaseAppException {
    if (commitId == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    Assertions.notNull(this.adminDir);

    ObjectId objectId = CommitIds.toObjectId(commitId);
    try {
      RevCommit commit = findCommit(getRepository(), objectId);
      return commit != null;
    } catch (IOException e) {
      throw new BaseAppException(e);
    }
  }

  @NotNull
  public CommitInfo2 getCommitInfo(Label2 commitId) throws BaseAppException {
    if (commitId == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    Assertions.notNull(this.adminDir);

    ObjectId objectId = CommitIds.toObjectId(commitId);
    try {
      RevCommit commit = findCommit(getRepository(), objectId);
      if (commit == null) {
        throw new BaseAppException("Commit '" + commitId + "' was not found in repository.");
      }

      return toCommitInfo(commit);
    } catch (IOException e) {
      throw new BaseAppException(e);
    }
  }

  @NotNull
  public CommitInfo2 toCommitInfo(@NotNull RevCommit commit) {
    if (commit == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    Assertions.notNull(this.adminDir);

    Label2 commitId = CommitIds.fromObjectId(commit);
    Label2 treeId = CommitIds.fromObjectId(commit.getTree());

    List parentIds;
    if (commit.getParents() == null || commit.getParents().length == 0) {
      parentIds = Collections.emptyList();
    } else {
      parentIds = new ArrayList(commit.getParents().length);
      for (RevCommit parent : commit.getParents()) {
        parentIds.add(CommitIds.fromObjectId(parent));
      }
    }

    String msg;
    try {
      msg = commit.getFullMessage();
    } catch (IllegalCharsetNameException e) {
      LOG.warn(e.getMessage(), e);
      return new CommitInfo2(
        commitId,
        treeId,
        new PersonIdent("?", "?"),
        new PersonIdent("?", "?"),
        "Invalid commit: " + e.getMessage(),
        null,
        parentIds
      );
    }

    PersonIdent committer = commit.getCommitterIdent();
    PersonIdent author = commit.getAuthorIdent();
    LanePair lanes = splitAbbreviation(msg);
    return new CommitInfo2(
      commitId,
      treeId,
      author,
      committer,
      (String) lanes.getFirst(),
      (String) lanes.getSecond(),
      parentIds
    );
  }

  @Nullable
  public EntryKind2 getEntryKind(@NotNull FilePath path) {
    if (path == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    Assertions.notNull(this.adminDir);

    DirCache cache = getIndex(true).getDirCache();
    int entryIndex = findIndexEntry(cache, path);
    if (entryIndex < 0) {
      File abs = new File(this.workTree, path.getName());
      return abs.exists() ? (abs.isDirectory() ? EntryKind2.DIRECTORY : EntryKind2.FILE) : null;
    }

    DirCacheEntry entry = cache.getEntry(entryIndex);
    return EntryKind2.fromMode(entry.getFileMode());
  }


  @Nullable
  public Label2 getSubmoduleCommit(@NotNull FilePath path) {
    if (path == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    Assertions.notNull(this.adminDir);

    DirCache cache = getIndex(true).getDirCache();
    int entryIndex = findIndexEntry(cache, path);
    if (entryIndex < 0) {
      return null;
    }

    DirCacheEntry entry = cache.getEntry(entryIndex);
    if (entry.getFileMode() != FileMode.GITLINK) {
      return null;
    }

    return CommitIds.fromObjectId(entry.getObjectId());
  }

  @NotNull
  public HistoryWalker getHistory(@Nullable GitConfigSource config) {
    Assertions.notNull(this.adminDir);
    return new RepoPathResolver(getRepository(), config);
  }

  @SneakyThrows
  public void checkValid() {
    if (!isValid()) {
      throw new BaseAppException("Repository '" + this.workTree + "' is not valid.");
    }
  }

  /**
   * Closes the JGit repository via the factory, if any, then drops cached index state.
   */
  public void release() {
    // With no factory, only the index state is invalidated here.
    if (this.factory != null) {
      this.factory.close(this);
    }
    this.indexFile.invalidate();
  }

  /**
   * Synchronized like getRepository, so a close cannot interleave with lazy opening; the next
   * getRepository opens a fresh repository.
   */
  synchronized void closeRepository() {
    if (this.repository != null) {
      this.repository.close();
      this.repository = null;
    }
  }

  @Nullable
  @SneakyThrows
  private ObjectId resolveObjectId(@NotNull String revName) {
    if (revName == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    org.eclipse.jgit.lib.Repository repository = getRepository();
    try {
      return repository.resolve(revName);
    } catch (IOException e) {
      throw new BaseAppException(e);
    }
  }

  @Nullable
  private static String readFileText(@NotNull File file) throws BaseAppException {
    if (file == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    if (!file.isFile()) {
      return null;
    }

    StringBuilder text = new StringBuilder();
    try {
      BufferedReader r = new BufferedReader(new FileReader(file));
      try {
        String line = r.readLine();
        while (line != null) {
          if (text.length() > 0) {
            text.append("\n");
          }
          text.append(line);
          line = r.readLine();
        }
      } finally {
        r.close();
      }
    } catch (IOException e) {
      throw new BaseAppException(e);
    }

    if (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
      text.setLength(text.length() - 1);
    }

    return text.toString();
  }

  @Nullable
  private static Label2 readCommitIdFile(@NotNull File file) throws BaseAppException {
    if (file == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    if (!file.isFile()) {
      return null;
    }

    try {
      BufferedReader r = new BufferedReader(new FileReader(file));
      try {
        String line = r.readLine();
        if (line == null) {
          return null;
        }
        try {
          return CommitIds.parse(line.trim());
        } catch (IllegalArgumentException e) {
          throw new BaseAppException(file.getAbsolutePath() + " contains invalid SHA.");
        }
      } finally {
        r.close();
      }
    } catch (IOException e) {
      throw new BaseAppException(e);
    }
  }

  @Nullable
  private static File resolveGitDirPointer(@NotNull File file) {
    try {
      if (!file.isFile()) {
        return null;
      }
      BufferedReader r = new BufferedReader(new FileReader(file));
      String text;
      try {
        text = r.readLine();
      } finally {
        r.close();
      }

      if (text == null) {
        return null;
      }

      if (!text.startsWith("gitdir:")) {
        return null;
      }

      String gitDirPath = StringUtils.trimToNull(text.substring("gitdir:".length()));
      if (gitDirPath == null) {
        return null;
      }
      File result = new File(gitDirPath);
      return result.isAbsolute() ? result : new File(file.getParentFile(), gitDirPath).getCanonicalFile();
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * Opens a throwaway repository only to ask whether its object database exists, closing it in
   * every case; an IOException means false.
   */
  private static boolean hasObjects(@NotNull File workTree, @NotNull File adminDir, @NotNull FS fs) {
    if (workTree == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (adminDir == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (fs == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

    try {
      org.eclipse.jgit.lib.Repository repo = openRepository(workTree, adminDir, fs);
      try {
        boolean exists = repo.getObjectDatabase().exists();
        if (!exists) {
          LOG.debug("objectdb does not exist.");
        }
        return exists;
      } finally {
        repo.close();
      }
    } catch (IOException e) {
      LOG.debug(e.getMessage(), e);
      return false;
    }
  }

  /**
   * A LargeObjectException is rethrown as an IOException with a hint about the stream threshold
   * property, so callers only need to handle IOException.
   */
  public static RevCommit parseCommit(RevWalk revWalk, AnyObjectId id) throws IOException {
    try {
      return revWalk.parseCommit(id);
    } catch (LargeObjectException e) {
      throw new IOException("A large object could not be read into memory. Consider to increase system property 'norterex.core.jgit.streamFileThreshold' in norterex.properties.", e);
    }
  }

  @Nullable
  public static RevCommit findCommit(org.eclipse.jgit.lib.Repository repo, AnyObjectId commitId) throws IOException {
    try {
      RevWalk revWalk = new RevWalk(repo);
      try {
        return parseCommit(revWalk, commitId);
      } finally {
        revWalk.dispose();
      }
    } catch (MissingObjectException e) {
      return null;
    }
  }

  /**
   * Same search as resolveAdminDir, but a missing admin area gives null and is only logged at
   * debug level.
   */
  public static File findAdminDir(File workTree) {
    try {
      return resolveAdminDir(workTree);
    } catch (BaseAppException e) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("No admin directory at " + workTree + ": " + e.getMessage());
      }
      return null;
    }
  }

  @NotNull
  public static File resolveAdminDir(@NotNull File workTree) throws BaseAppException {
    File adminDir = new File(workTree, GIT_DIR_NAME.getName());
    if (adminDir.isDirectory()){
      if (LOG.isDebugEnabled()) {
        LOG.debug("Admin directory for " + workTree + " found at " + adminDir);
      }
      return adminDir;
    } else {
      if (adminDir.isFile() /* .git is a file */) {
        if (LOG.isDebugEnabled()) {
          LOG.debug(".git file found for " + workTree + " found at " + adminDir);
        }
        File gitDirFile = resolveGitDirPointer(adminDir);
        if (LOG.isDebugEnabled()) {
          LOG.debug(".git file points to " + gitDirFile);
        }
        if (gitDirFile != null) {
          return gitDirFile;
        }
      }

      throw new BaseAppException("Admin area for repository at '" + workTree + "' does not exist.");
    }
  }

  /**
   * Opens a new FileRepository for the given work tree and admin directory.
   * @throws IOException
   */
  @NotNull
  public static FileRepository openRepository(@NotNull File workTree, @NotNull File adminDir, @NotNull FS fs) throws IOException {
    if (workTree == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (adminDir == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (fs == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

    FileRepositoryBuilder builder = new FileRepositoryBuilder();
    builder.setWorkTree(workTree);
    builder.setGitDir(adminDir);
    builder.setFS(fs);
    FileRepository repository = new FileRepository(builder.setup());
    return repository;
  }

  /**
   * Returns true if the admin dir can be resolved and its object database exists. See {@link #findAdminDir(File)} 
   */
  public static boolean isRepository(@NotNull File workTree, @NotNull FS fs) {
    final File adminDir = findAdminDir(workTree);
    return adminDir != null && hasObjects(workTree, adminDir, fs);
  }

  @Nullable
  public static File findWorkTree(@NotNull File dir, @NotNull FS fs) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("Trying to find working tree at " + dir);
    }
    if (isRepository(dir, fs)) {
      return dir;
    }

    File parent = dir.getParentFile();
    return parent != null ? findWorkTree(parent, fs) : null;
  }

  /**
   * Returns true, if dir is a workTree.
   * If searchUpwards, it also returns true, if dir is within a workTree.
   * @return True, if this is a workTree (or, with searchUpwards, within a workTree)
   */
  public static boolean isWorkTree(@NotNull File dir, @NotNull FS fs, boolean searchUpwards) {
    if (dir == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (fs == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

    if (LOG.isDebugEnabled()) {
      LOG.debug("Checking working tree at " + dir + " (searchUpwards=" + searchUpwards + ";fs=" + fs + ")");
    }
    return searchUpwards
      ? (findWorkTree(dir, fs) != null)
      : isRepository(dir, fs);
  }

  /**
   * True for a directory holding both a config and a HEAD file, as a bare repository or admin
   * directory does, or for a directory that is itself a work tree.
   */
  public static boolean isGitDir(@Nullable File dir, @Nullable FS fs) {
    return dir != null
      && ((new File(dir, "config").isFile()
      && new File(dir, "HEAD").isFile())
      || isWorkTree(dir, fs, false));
  }

  /**
   * Only a real .git directory counts here; a .git pointer file gives false.
   */
  public static boolean hasGitDirectory(@Nullable File dir) {
    return dir != null && new File(dir, ".git").isDirectory();
  }

  @SneakyThrows
  public static int findIndexEntry(@NotNull DirCache cache, @NotNull FilePath path) {
    if (cache == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    byte[][] candidates = RawText.encodeCandidates(path.getPath());
    int ret = -1;
    for (byte[] candidate : candidates) {
      int entry = findEntry(cache, candidate);
      if (entry < 0) {
        continue;
      }

      if (ret >= 0) {
        throw new BaseAppException("Ambiguous path '" + path + "' found in .git/index.");
      }
      ret = entry;
    }
    return ret;
  }

  /**
   * The index of the first entry with the path, or a negative value. JGit 2.3 looks up only UTF-8
   * paths, so a path in another encoding is compared entry by entry.
   */
  private static int findEntry(@NotNull DirCache cache, @NotNull byte[] rawPath) {
    String path = org.eclipse.jgit.util.RawParseUtils.decode(rawPath);
    // FilePath.getPath starts with '/', index paths don't.
    if (path.startsWith("/")) {
      path = path.substring(1);
      rawPath = java.util.Arrays.copyOfRange(rawPath, 1, rawPath.length);
    }
    // When decoding and re-encoding as UTF-8 reproduces the raw bytes, DirCache's own lookup is
    // used; any other byte form falls through to the linear scan comparing decoded path strings.
    if (java.util.Arrays.equals(org.eclipse.jgit.lib.Constants.encode(path), rawPath)) {
      return cache.findEntry(path);
    }
    for (int i = 0; i < cache.getEntryCount(); i++) {
      if (path.equals(cache.getEntry(i).getPathString())) {
        return i;
      }
    }
    return -1;
  }

  /**
   * The filter limits the walk to the path and its parent directories, and subtrees are entered by
   * hand only along that route. The walk is returned positioned on the matching entry across all
   * given trees, or null when the path is absent; the reader is released in the finally block.
   */
  public static TreeWalk findPathInTrees(org.eclipse.jgit.lib.Repository repo, FilePath path, AnyObjectId... trees) throws IOException {
    final ObjectReader reader = repo.newObjectReader();
    try {
      TreeWalk walk = new TreeWalk(reader);
      PathFilter filter = PathFilter.create(path.getPathString());
      walk.setFilter(filter);
      walk.reset(trees);

      // if we have a subtree, we enter it
      walk.setRecursive(false);
      while (walk.next()) {
        if (filter.isDone(walk)) {
          return walk;
        } else if (walk.isSubtree()) {
          walk.enterSubtree();
        }
      }
      return null;
    } finally {
      reader.release();
    }
  }
}
