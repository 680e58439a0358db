/*
 * Walks the working copy one directory at a time, in first-in first-out order, feeding files to
 * the Mercurial status walk. It turns that walk's callbacks into events for the listener.
 * applyDirstate first builds a sparse tree of the directories that hold tracked files. advance
 * then takes directories from pendingDirs, classifies and reports them, and lists them on disk;
 * depending on the ScopeFilter flags, it queues their files in pendingFiles and their
 * subdirectories in pendingDirs. Each status callback for the current file either records it or
 * marks it processed in the ChangeTracker, and collectStatus builds the result from that tracker.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import com.miratra.dvcs.core.status.DirectoryLister;
import com.miratra.dvcs.core.status.FileEntries;
import org.tmatesoft.hg.repo.HgIgnore;
import org.tmatesoft.hg.repo.HgStatusInspector;
import org.tmatesoft.hg.util.FileInfo;
import org.tmatesoft.hg.util.FileIterator;
import org.tmatesoft.hg.util.Path;

/**
 * Traverses the working copy and reports file and directory states to the listener.
 */
class StatusWalker implements HgStatusInspector, FileIterator {

  static final Logger3 LOG;

  private final File baseDir;

  /**
   * Base ignores for the whole working copy.
   */
  private final HgIgnore ignoreRules;

  private final StatusListener listener;

  private final DetailsSettings settings;
  /**
   * Set of directories containing one or more tracked files.
   */
  private final NodeMap dirIndex;

  /**
   * Dirstate entries by repository path, filled by applyDirstate and attached to each
   * WorkingCopyRecord by record.
   */
  private final NodeMap statusIndex;
  /**
   * Paths with unresolved merge conflicts.
   * Matched files will have conflict status, even if unchanged.
   */
  private final PathSet scopeMatcher;

  private final ScopeFilter scope;

  private final PathIndex context;

  /**
   * Dirs with pending status information retrieval.
   * If a dir is in scope, its subdirs are added to this list and its files to {@link #pendingFiles}.
   */
  private LinkedList pendingDirs;

  /**
   * Files with uncomplete status information.
   */
  private LinkedList pendingFiles;

  /**
   * Records pending, tracked, processed and done paths. Both collectStatus and a cancellation
   * build their results from it.
   */
  private ChangeTracker tracker;
  /**
   * Directories recognized as ignored.
   */
  private PathSet ignoredMatcher;

  /**
   * Directories already reported. 
   */
  private PathSet dirtyMatcher;

  /**
   * The file last handed out by next; record and invalid assert that callbacks name exactly this
   * file.
   */
  private StatusFileInfo currentFile;

  private Path currentPath;

  static {
    LOG = LoggerFactory.getLogger("norterex.hg.status");
  }

  /**
   * Drops the first character of the FilePath string. Directories gain a trailing slash, and the
   * root becomes a lone slash. For a FilePath /src, a directory gives src/ and a file gives src.
   */
  public static Path toPath(FilePath filePath, boolean isDirectory) {
    if (filePath.isRoot()) {
      return Path.create("/");
    } else if (isDirectory) {
      return Path.create(filePath.getPath().substring(1) + "/");
    } else {
      return Path.create(filePath.getPath().substring(1));
    }
  }

  public static FilePath toFilePath(Path path) {
    return FilePath.of(path.toString());
  }

  public StatusWalker(File baseDir, HgIgnore ignoreRules, StatusListener listener,
                      Set set, ScopeFilter scopeselect, PathIndex context, DetailsSettings settings) {
    this.baseDir = baseDir;
    this.ignoreRules = ignoreRules;
    this.listener = listener;
    this.settings = settings;
    // The given set of unresolved merge paths fills scopeMatcher, so record reports those files as
    // CONFLICT.
    this.scopeMatcher = new PathSet(context);
    this.scopeMatcher.add(set);
    this.scope = scopeselect;
    this.context = context;
    this.dirIndex = new NodeMap(context);
    this.statusIndex = new NodeMap(context);
    // Only pendingDirs exists after construction. pendingFiles, tracker and the two PathSets stay
    // null until reset, so reset must run before iteration, the callbacks and collectStatus.
    pendingDirs = new LinkedList();
    pendingDirs.add(new DirNode(FilePath.ROOT, ""));
  }

  /**
   * Restarts from the root with empty queues and fresh tracking state. The root is marked pending,
   * as every queued directory is.
   */
  public void reset() {
    pendingDirs = new LinkedList();
    pendingFiles = new LinkedList();
    pendingDirs.add(new DirNode(FilePath.ROOT, ""));
    currentFile = null;
    currentPath = null;
    tracker = new ChangeTracker();
    ignoredMatcher = new PathSet(context);
    dirtyMatcher = new PathSet(context);
    tracker.markPending(FilePath.ROOT);
  }

  /**
   * The traversal work happens here: advance may list several directories before a file is ready.
   * It returns at once while queued files remain, so repeated calls skip nothing.
   */
  public boolean hasNext() throws IOException {
    return advance();
  }

  public void next() throws IOException {
    if (!advance()) {
      throw new NoSuchElementException();
    }
    // advance has just ensured that a file is queued. The path drops its first character to match
    // the form toPath gives files.
    currentFile = (StatusFileInfo) pendingFiles.removeFirst();
    currentPath = Path.create(currentFile.repoFile.getPath().substring(1));
  }

  public Path name() {
    return currentPath;
  }

  public FileInfo file() {
    return currentFile;
  }

  public boolean inScope(Path path) {
    return scope.matches(toFilePath(path), true);
  }

  public void modified(Path path) {
    record(path, FileStatus.MODIFIED, null);
  }

  public void added(Path path) {
    record(path, FileStatus.ADDED, null);
  }

  /**
   * The second argument is recorded as COPIED, and the first is kept as its old path.
   */
  public void copied(Path path, Path path1) {
    record(path1, FileStatus.COPIED, path);
  }

  public void removed(Path path) {
    record(path, FileStatus.REMOVED, null);
  }

  public void clean(Path path) {
    record(path, FileStatus.UNCHANGED, null);
  }

  public void missing(Path path) {
    record(path, FileStatus.MISSING, null);
  }

  public void unknown(Path path) {
    record(path, FileStatus.UNTRACKED, null);
  }

  public void ignored(Path path) {
    FilePath repoFile = toFilePath(path);
    FilePath parent = repoFile.getParent();
    if (ignoredMatcher.contains(parent)) {
      // Parent dir is already marked ignored, so the file is not reported again.
      tracker.markProcessed(repoFile);
    } else {
      record(path, FileStatus.IGNORED, null);
    }
  }

  /**
   * Only logs the failure and marks the current file processed; the listener is not notified.
   */
  public void invalid(Path path, Exception exception) {
    LOG.warn("Invalid file " + path + ": " + exception.getMessage());
    FilePath repoFile = toFilePath(path);
    Assertions.assertTrue(repoFile.equals(currentFile.repoFile));
    tracker.markProcessed(repoFile);
  }

  /**
   * Registers each tracked file with its directory and links new directories
   * up to the nearest already known ancestor.
   */
  public void applyDirstate(Map statusMap) {
    Iterator statusIt = statusMap.keySet().iterator();
    do {
      if (!statusIt.hasNext()) {
        break;
      }
      Path path = (Path) statusIt.next();
      FilePath repoFile = toFilePath(path);
      statusIndex.put(repoFile, statusMap.get(path));
      // Example: with directory a already indexed, a record for a/b/c.txt creates node a/b holding
      // c.txt, and the loop adds a/b to the subdirs of a. If a were unknown, it would be created
      // too, and the climb would go on to its parent.
      FilePath currentPath = repoFile.getParent();
      DirNode currentDir = (DirNode) dirIndex.get(currentPath);
      if (currentDir != null) {
        currentDir.files.add(repoFile);
      } else {
        currentDir = new DirNode(currentPath, currentPath.getName());
        dirIndex.put(currentPath, currentDir);
        currentDir.files.add(repoFile);
        DirNode parentDir;
        // Each new node is indexed and linked to the child below it, and currentPath moves up one
        // level per step. The climb stops at a known ancestor or a null parent.
        for (FilePath parentPath = currentPath.getParent(); parentPath != null; parentPath = currentPath.getParent()) {
          parentDir = (DirNode) dirIndex.get(parentPath);
          if (parentDir != null) {
            parentDir.subdirs.add(currentPath);
            break;
          }
          parentDir = new DirNode(parentPath, parentPath.getName());
          dirIndex.put(parentPath, parentDir);
          parentDir.subdirs.add(currentPath);
          currentPath = parentPath;
        }

      }
    } while (true);
  }

  public StatusResult collectStatus() {
    tracker.finish();
    return StatusResult.of(tracker.collect(scope));
  }

  /**
   * BaseAppException is wrapped in IOException to fit the iterator's signatures. StatusCollector
   * turns it back into a BaseAppException.
   */
  private LanePair fetchStatus(File file, FilePath repoFile) throws IOException {
    try {
      return DirectoryLister.INSTANCE.list(file, repoFile, settings);
    } catch (BaseAppException e) {
      throw new IOException(e);
    }
  }

  /**
   * Moves directories from pendingDirs into pendingFiles until a file is queued or no directory
   * remains. It returns true only in the first case. Cancellation is checked before each directory
   * and aborts with a ConflictException that carries what the tracker has collected so far.
   */
  private boolean advance() throws IOException {
    if (listener.isCancelled()) {
      throw new ConflictException(tracker.collect(scope), tracker.conflictReport(scope).getConflicts());
    }
    do {
      if (!pendingFiles.isEmpty()) {
        return !pendingFiles.isEmpty();
      }
      if (listener.isCancelled()) {
        throw new ConflictException(tracker.collect(scope), tracker.conflictReport(scope).getConflicts());
      }
      if (pendingDirs.isEmpty()) {
        return false;
      }
      do {
        FilePath repoDir;
        DirNode dirNode;
        File workingCopyDir;
        if (!pendingFiles.isEmpty() || pendingDirs.isEmpty()) {
          break;
        }
        if (listener.isCancelled()) {
          throw new ConflictException(tracker.collect(scope), tracker.conflictReport(scope).getConflicts());
        }
        dirNode = (DirNode) pendingDirs.removeFirst();
        repoDir = dirNode.dirPath;


        DirNode dirInfo = (DirNode) dirIndex.get(repoDir);
        // A directory with tracked content is never treated as ignored, because the ignore rules
        // are consulted only for directories that are absent from, or empty in, the dirstate tree.
        boolean empty = dirInfo == null || dirInfo.files.isEmpty() && dirInfo.subdirs.isEmpty();
        boolean dirIgnored = empty && ignoreRules.isIgnored(toPath(repoDir, true));

        StatusFlag flag = scope.flagsFor(repoDir, false);
        boolean cleanDir = false;
        boolean dirInScope = false;
        workingCopyDir = new File(baseDir, repoDir.getPath());
        // No flags: the directory is walked, but its files are not queued. An ignored directory
        // with no tracked content is only classified, as existing, and is then marked done without
        // a listing.
        if (flag == null) {
          if (!dirIgnored || dirIndex.hasEntry(repoDir)) {
            dirInScope = true;
          } else {
            classify(dirNode, dirIgnored, true);
          }
        } else {
          // Flagged directories are classified with their real existence, and IGNORED or
          // NESTED_ROOT results are not walked. MARKED or a scope match allows subdirectories to
          // be queued; SCOPED queues the directory's files.
          FileStatusKind baseKind = classify(dirNode, dirIgnored, workingCopyDir.exists());
          boolean tracked = baseKind == FileStatusKind.TRACKED || baseKind == FileStatusKind.UNTRACKED || baseKind == FileStatusKind.MISSING;
          dirInScope = tracked && (StatusFlag.has(flag, StatusFlag.MARKED) || scope.matches(repoDir));
          cleanDir = tracked && StatusFlag.has(flag, StatusFlag.SCOPED);
        }

        if (cleanDir || dirInScope) {
          // Memoizes the nodes built from the dirstate tree. Listing entries for known files and
          // subdirectories then update those nodes instead of being queued a second time.
          NodeMap memoMap = new NodeMap(context);
          if (dirInfo != null) {
            if (cleanDir) {
              Iterator iterator = dirInfo.files.iterator();
              do {
                if (!iterator.hasNext()) {
                  break;
                }
                FilePath repoPath = (FilePath) iterator.next();
                StatusFileInfo repoEntry = new StatusFileInfo(repoPath, repoPath.getName());
                pendingFiles.add(repoEntry);
                memoMap.put(repoPath, repoEntry);
                tracker.markTracked(repoPath);
              } while (true);
            }
            boolean markedOrInScope = dirInScope;
            if (markedOrInScope) {
              Iterator iterator1 = dirInfo.subdirs.iterator();
              do {
                if (!iterator1.hasNext()) {
                  break;
                }
                FilePath subPath = (FilePath) iterator1.next();
                DirNode subDir = new DirNode(subPath, subPath.getName());
                memoMap.put(subPath, subDir);
                // Known subdirectories are memoized even when the scope rejects them, so the
                // listing below skips them too.
                if (scope.matches(subPath, false) || scope.matches(subPath)) {
                  pendingDirs.add(subDir);
                  tracker.markPending(subPath);
                }
              } while (true);
            }
          }
          LanePair output = fetchStatus(workingCopyDir, repoDir);
          List outputEntries = (List) output.getSecond();
          if (outputEntries != null) {
            Iterator entryIt = outputEntries.iterator();
            do {
              if (!entryIt.hasNext()) {
                break;
              }
              FileEntry info = (FileEntry) entryIt.next();
              FileKind directoryKind = info.getType();
              File absolutePath = info.getFile();
              FilePath directoryPath = info.getPath();
              // On a memo hit, the listed name becomes the key. For files, the listed entry is
              // also stored, and record later reuses it instead of reading the file again.
              StatusNode memo = (StatusNode) memoMap.get(directoryPath);
              if (memo != null) {
                memo.key = directoryPath.getName();
                if (memo instanceof StatusFileInfo) {
                  ((StatusFileInfo) memo).setStatus(info, absolutePath);
                }
                continue;
              }
              // Files absent from the dirstate tree are queued only when cleanDir is set.
              if (directoryKind != FileKind.DIR) {
                if (cleanDir) {
                  StatusFileInfo mercurialFileInfo = new StatusFileInfo(directoryPath, directoryPath.getName());
                  mercurialFileInfo.setStatus(info, absolutePath);
                  pendingFiles.addLast(mercurialFileInfo);
                  tracker.markTracked(directoryPath);
                }
                continue;
              }
              // The HG_DIR entry is skipped, so the walk never enters it.
              if (MercurialRepo.HG_DIR.equals(directoryPath)) {
                continue;
              }
              // Untracked subdirectories are queued only from an in-scope directory, and only when
              // the scope matches them.
              if (dirInScope) {
                if (scope.matches(directoryPath, false) || scope.matches(directoryPath)) {
                  pendingDirs.add(new DirNode(directoryPath, directoryPath.getName()));
                  tracker.markPending(directoryPath);
                } else {
                  continue;
                }
              }
            } while (true);
          }
          tracker.markDone(repoDir);
        } else {
          tracker.markDone(repoDir);
        }
      } while (true);
    } while (true);
  }

  /**
   * Returns the directory's kind and usually reports it. An indexed directory is TRACKED or
   * MISSING, depending on whether it exists. Below an ignored parent, IGNORED is returned without
   * a report. Otherwise the kind is IGNORED, or NESTED_ROOT when the directory equals what
   * MercurialRepo.findRepoRoot returns for it, or else UNTRACKED. An ignored directory is added to
   * ignoredMatcher first, which suppresses its children here and in ignored.
   */
  private FileStatusKind classify(DirNode dirNode, boolean dirIgnored, boolean exists) {
    FileStatusKind status;
    FilePath repoDir = dirNode.dirPath;
    if (dirIgnored) {
      ignoredMatcher.add(repoDir);
    }
    if (dirIndex.hasEntry(repoDir)) {
      status = exists ? FileStatusKind.TRACKED : FileStatusKind.MISSING;
      report(new FileStatus2(repoDir, dirNode.key, status));
      return status;
    }
    FilePath nameKey = repoDir.getParent();
    if (nameKey != null && ignoredMatcher.contains(nameKey)) {
      // Below an ignored directory: not reported separately.
      return FileStatusKind.IGNORED;
    }
    File file = new File(baseDir, repoDir.getPath());
    if (dirIgnored) {
      status = FileStatusKind.IGNORED;
    } else if (ObjectUtils.equal((Object) file, (Object) MercurialRepo.findRepoRoot(file))) {
      status = FileStatusKind.NESTED_ROOT;
    } else {
      status = FileStatusKind.UNTRACKED;
    }
    report(new FileStatus2(repoDir, dirNode.key, status));
    return status;
  }

  /**
   * The listener sees a directory only when the scope matches it with false, but dirtyMatcher
   * receives every directory.
   */
  private void report(FileStatus2 fileStatus) {
    if (scope.matches(fileStatus.getRepository(), false)) {
      listener.onFileState(fileStatus);
    }
    FilePath repoPath = fileStatus.getRepository();
    dirtyMatcher.add(repoPath);
  }

  /**
   * Builds a WorkingCopyRecord for the current file. It reuses the FileEntry from the directory
   * listing when there is one, and otherwise builds one from disk for the timestamp, length and
   * mode.
   */
  private void record(Path statusPath, FileStatus status, Path oldPath) {
    FilePath current = toFilePath(statusPath);
    Assertions.assertTrue(current.equals(currentFile.repoFile));
    FileEntry fileStub;
    if (statusPath.equals(currentPath) && currentFile.status != null) {
      fileStub = currentFile.status;
    } else {
      File statusFile = new File(baseDir, current.getPath());
      fileStub = FileEntries.create(statusFile, current, settings, statusFile.exists());
    }
    File fileStatusFile = new File(baseDir, current.getPath());
    long timeStamp = fileStub.getLastModified();
    long statusSize = fileStub.getLength();
    boolean unixMode = fileStub.isUnixMode();
    // Unresolved merge paths override any reported status, so a clean file with an unresolved
    // conflict arrives as CONFLICT.
    if (scopeMatcher.contains(current)) {
      status = FileStatus.CONFLICT;
    }
    StatusRecord record = new StatusRecord(status, true, false, false, oldPath != null ? toFilePath(oldPath) : null);
    DirstateEntry entry = (DirstateEntry) statusIndex.get(current);
    // The file is marked processed even when the scope hides it from the listener.
    if (scope.matches(current, true)) {
      listener.onChange(new WorkingCopyRecord(current, currentFile.key, record, entry, unixMode, timeStamp, statusSize));
    }
    tracker.markProcessed(current);
  }
}
