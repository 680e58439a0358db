/*
 * Computes working-tree status by walking directories breadth-first from the root, guided by a
 * DepthTree built from the requested path depths. scan keeps a queue of PendingDirectory entries
 * and calls scanDirectory on each one; that method merges the index, submodule and disk entries of
 * the directory into an EntryMap, reports directory and file statuses to the listener, and appends
 * child directories together with the ignore and attribute rules entered for it. scan turns each
 * outcome into a recorded depth in the returned PathDepthSet. An interrupt raises
 * StatusScanException with the recorded depths and those still requested, while a cancelled
 * listener raises CancelledException. Index, config and excludes are read once in the constructor
 * and shared by all scans.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.dvcs.core.status.FileSystemEntry;
import com.miratra.dvcs.core.status.FileSystemLister;
import lombok.SneakyThrows;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;

public class StatusScanner {
	private static final Logger3 LOG = LoggerFactory.getLogger("norterex.core.statusscanner");

	private final DetailsSettings pathMatcher;
	private final WorkTreeLocation repoLocation;
	private final File gitDirectory;
	private final IndexState indexState;
	private final File globalExcludesFile;
	private final boolean attributesSupported;
	private final boolean fileModeSupported;
	private final SubmoduleStatusIndex statusBuilder;
	private final FS fileSystem;
	private final PathCase pathCaseMode;
	private final boolean ignoreCase;

	/**
	 * checkValid runs before the constructor reads the index or config.
	 */
	public static StatusScanner create(StatusScanConfig config, Cancellable filter) {
		config.getRepoContext().checkValid();
		return new StatusScanner(config, filter);
	}

	/**
	 * Checked exceptions from these reads may escape undeclared through SneakyThrows. A bare
	 * repository leaves indexState null, which makes scan return null.
	 */
	@SneakyThrows
	private StatusScanner(StatusScanConfig config, Cancellable filter) {
		LocalRepository repoContext = config.getRepoContext();
		pathMatcher = config.getDetailsSettings();
		fileSystem = config.getRepoHolder().getFileSystem();
		repoLocation = new WorkTreeLocation(repoContext.getWorkTree());
		gitDirectory = repoContext.getAdminDir();
		attributesSupported = config.isAttributesSupported();
		fileModeSupported = config.getConfig().isFileModeEnabled();
		// core.ignorecase, false when unset, picks the PathCase used by the index, the DepthTree
		// and each EntryMap.
		ignoreCase = config.getConfig().getBoolean(repoContext.getRepository(), "core", "ignorecase", false);
		pathCaseMode = ignoreCase ? PathCase.IGNORE_CASE : PathCase.CASE_SENSITIVE;
		File workTree = repoLocation.getRoot();
		BaseTree treeSource;
		// If building from config throws, a tree built without config is used and the message is
		// logged, so a bad config does not stop construction.
		try {
			treeSource = BaseTree.create(workTree, config.getConfig());
		} catch (BaseAppException ucoe) {
			treeSource = BaseTree.create(workTree);
			LOG.error(ucoe.getMessage());
		}

		try {
			if (!repoContext.getRepository().isBare()) {
				indexState = IndexState.create(FilePath.ROOT, repoContext.getRepository(),
						IndexReadOptions.DEFAULT,
						config.getConfig(), filter, pathCaseMode, config.isAttributesEnabled());
			} else {
				indexState = null;
			}
		} catch (IOException ioe) {
			throw new BaseAppException(ioe);
		}

		// A failed excludes lookup is logged and leaves the file null, and that null is later
		// passed to IgnoreRules.create.
		File configuredExcludes = null;
		try {
			configuredExcludes = config.getSettings().getFile("core", null, "excludesfile", repoContext.getWorkTree());
		} catch (IOException ioe) {
			LOG.error(ioe.getMessage());
		}
		globalExcludesFile = configuredExcludes;

		statusBuilder = SubmoduleStatusIndex.create(repoContext, indexState, treeSource, pathMatcher, pathCaseMode);
	}

	public FilePath resolve(FilePath path) {
		return statusBuilder.resolve(path);
	}

	/**
	 * Returns the depth covered for each scanned directory that gave an outcome. An IOException
	 * from building the rules is wrapped in BaseAppException.
	 */
	@SneakyThrows
	public PathDepthSet scan(@NotNull PathDepthSet request, @NotNull StatusScanListener listener) {
		// Bare repositories have no index, so nothing is scanned and null is returned instead of a
		// set.
		if (indexState == null) {
			return null;
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug("Starting scanning for " + request +
					" (attributesSupported=" + attributesSupported + ")");
		}

		Diagnostics.checkThread();

		DepthTree visitor = new DepthTree(request.getAll(), pathCaseMode);
		try {
			// Base rules come from the work tree root, info/exclude inside the git directory and
			// the configured global excludes file.
			IgnoreRules baseIgnoreRules = IgnoreRules.create(repoLocation.getRoot(),
					new File(gitDirectory, "info/exclude"), globalExcludesFile, ignoreCase, fileModeSupported);
			AttributeRules baseAttributes = AttributeRules.create(repoLocation.getRoot(), attributesSupported, fileModeSupported);

			List pendingQueue = new ArrayList();
			// The root is always queued, with EMPTY as its known status when the DepthTree holds
			// no depth for it; reportIgnored is true so its disk listing is merged.
			Depth rootKnownStatus = visitor.getDepth(FilePath.ROOT, false);
			pendingQueue.add(new PendingDirectory(FilePath.ROOT,
					rootKnownStatus != null ? rootKnownStatus : Depth.EMPTY,
					baseIgnoreRules, baseAttributes,
					false, false, true));

			PathDepthSet result = new PathDepthSet();
			// a parent reported as FILES is upgraded to INFINITY once its last queued child is scanned
			Map deferredForcedFiles = new HashMap();
			// Breadth-first: the head is taken and children are appended at the tail, so all of a
			// directory's children are scanned before any of their own children.
			while (!pendingQueue.isEmpty()) {
				PendingDirectory current = (PendingDirectory) pendingQueue.get(0);
				// This check runs before removal, so the interrupted directory is still in the
				// queue and counted among the pending depths.
				if (listener.shouldInterrupt(current.path)) {
					throw new StatusScanException(new HashSet<PathDepth>(result.getAll()),
							collectRequestedStatuses(pendingQueue, visitor));
				}
				if (listener.isCancelled()) {
					throw new CancelledException();
				}

				pendingQueue.remove(0);
				try {
					ScanOutcome outcome = scanDirectory(current, visitor, listener, pendingQueue);
					// Runs even when the outcome is null, so a parent waiting on this child is
					// upgraded to INFINITY whatever result the child gets.
					FilePath deferredFile = (FilePath) deferredForcedFiles.remove(current);
					if (deferredFile != null) {
						result.add(new PathDepth(deferredFile, Depth.INFINITY));
					}
					// Null means no depth applied to this directory or no status could be built
					// for it, so nothing is recorded.
					if (outcome == null) {
						continue;
					}

					Depth resolvedStatus;
					if (outcome == ScanOutcome.EMPTY) {
						resolvedStatus = Depth.EMPTY;
					} else if (outcome == ScanOutcome.FILES) {
						resolvedStatus = Depth.FILES;
					} else {
						Assertions.check(outcome == ScanOutcome.IMMEDIATES_INTENDED);
						// The children of current were appended during its scan, so if the tail of
						// the queue is a direct child it is the last child queued. Example:
						// scanning a queues a/x and a/y; a is recorded as FILES now and gets
						// INFINITY once a/y has been scanned.
						PendingDirectory nextPending = pendingQueue.size() > 0
								? (PendingDirectory) pendingQueue.get(pendingQueue.size() - 1)
								: null;
						PendingDirectory child = nextPending != null && current.path.equals(nextPending.path.getParent())
								? nextPending : null;
						if (child == null) {
							resolvedStatus = Depth.INFINITY;
						} else {
							resolvedStatus = Depth.FILES;
							deferredForcedFiles.put(child, current.path);
						}
					}
					result.add(new PathDepth(current.path, resolvedStatus));
				} catch (CancelledException ce) {
					// A real cancel propagates; any other CancelledException puts this directory
					// back at the head and becomes a StatusScanException, so the directory counts
					// as pending.
					if (listener.isCancelled()) {
						throw ce;
					}
					pendingQueue.add(0, current);
					throw new StatusScanException(new HashSet<PathDepth>(result.getAll()),
							collectRequestedStatuses(pendingQueue, visitor));
				}
			}
			return result;
		} catch (IOException ioe) {
			throw new BaseAppException(ioe);
		}
	}

	public boolean isIndexModified() {
		return indexState.isModified();
	}

	/**
	 * Settles the directory's depth, reports its status and the statuses of its files to the
	 * listener, and queues child directories. Returns null when no depth applies or no status
	 * exists, otherwise the outcome that matches the depth reached.
	 */
	private ScanOutcome scanDirectory(@NotNull PendingDirectory pending, @NotNull DepthTree visitor, @NotNull StatusScanListener listener, @NotNull List pendingDirectories) throws BaseAppException {
		FilePath directoryPath = pending.path;
		boolean scanTracked = pending.forced;
		IgnoreRules directoryIgnoreRules = pending.ignoreRules;
		AttributeRules directoryAttributes = pending.attributes;
		File absoluteDirectoryPath = repoLocation.toFile(directoryPath);
		// Forced and ignored directories both set this flag, which limits merged disk entries to
		// paths already known from the index and makes children forced.
		boolean includeIgnoredEntries = scanTracked || directoryIgnoreRules.isIgnored(directoryPath, true);

		Depth targetStatus = visitor.getDepth(directoryPath, false);
		EntryMap filesystemEntries = null;
		// Example: if the DepthTree lists a/b.txt under a and a lacks INFINITY, b.txt is not a
		// listed directory, so a is raised to INFINITY and its files get statuses.
		if (targetStatus == null || !Depth.isAtLeast(targetStatus, Depth.INFINITY)) {
			Set unknownTargets = visitor.getChildren(directoryPath);
			if (!unknownTargets.isEmpty()) {
				filesystemEntries = new EntryMap(pathCaseMode);
				listFileSystem(absoluteDirectoryPath, directoryPath, pending.reportIgnored,
						includeIgnoredEntries, pathMatcher, indexState, statusBuilder, filesystemEntries);
				for (FilePath unknownTarget : (Set<FilePath>) unknownTargets) {
					FileSystemEntry status = (FileSystemEntry) filesystemEntries.get(unknownTarget);
					if (status == null || status.getType() != EntryType.DIR) {
						targetStatus = Depth.INFINITY;
						break;
					}
				}
			}
		}

		// Children are queued only when recursive or requested, which this assertion relies on.
		boolean statusSelected = targetStatus != null || pending.recursive;
		boolean pathSelected = visitor.isRequested(directoryPath);
		Assertions.check(statusSelected || pathSelected);

		Depth effectiveTargetStatus = targetStatus != null ? targetStatus : Depth.EMPTY;
		if (LOG.isDebugEnabled()) {
			LOG.debug("Descending into " + directoryPath);
		}

		// The admin directory is reported as EMPTY with no status and is never descended.
		if (directoryIgnoreRules.isAdminDirectory(absoluteDirectoryPath)) {
			LOG.debug(" ... is admin.");
			return ScanOutcome.EMPTY;
		}

		// A listing is needed whenever the path is requested or a depth deeper than EMPTY applies;
		// one already built for the child check is reused.
		boolean usePathSelection = pathSelected || effectiveTargetStatus != Depth.EMPTY;
		if (usePathSelection && filesystemEntries == null) {
			filesystemEntries = new EntryMap(pathCaseMode);
			listFileSystem(absoluteDirectoryPath, directoryPath, pending.reportIgnored,
					includeIgnoredEntries, pathMatcher, indexState, statusBuilder, filesystemEntries);
		}

		boolean directoryExists = absoluteDirectoryPath.isDirectory();
		// Forced and ignored directories skip the submodule check and make their children forced.
		// Otherwise a submodule gets only a directory status and is not descended.
		if (includeIgnoredEntries) {
			scanTracked = true;
		} else if (statusBuilder.isSubmodule(directoryPath)) {
			DirectoryStatus directoryStatus = createDirectoryStatus(directoryPath, directoryExists,
					repoLocation, indexState, directoryIgnoreRules, statusBuilder, fileSystem);
			if (LOG.isDebugEnabled()) {
				LOG.debug(" Submodule status for " + directoryPath + " is " + directoryStatus);
			}
			if (directoryStatus != null) {
				listener.directoryScanned(directoryStatus, effectiveTargetStatus);
			}
			return ScanOutcome.EMPTY;
		}

		// Rules are entered only when there is a listing to walk; the finally below leaves them
		// again on each return or exception after this point.
		if (usePathSelection) {
			directoryAttributes = (AttributeRules) directoryAttributes.enter(directoryPath);
			directoryIgnoreRules = (IgnoreRules) directoryIgnoreRules.enter(directoryPath);
		}

		try {
			if (statusSelected) {
				DirectoryStatus directoryStatus = createDirectoryStatus(directoryPath, directoryExists,
						repoLocation, indexState, directoryIgnoreRules, statusBuilder, fileSystem);
				if (LOG.isDebugEnabled()) {
					LOG.debug(" Directory status for " + directoryPath + " is " + directoryStatus);
				}
				// No status, as for a missing directory with nothing in the index or submodules
				// below it, makes scan record nothing for it.
				if (directoryStatus == null) {
					return null;
				}

				listener.directoryScanned(directoryStatus, effectiveTargetStatus);
				DirectoryState repositoryState = directoryStatus.getState();
				// Nested repositories are reported but not descended; ignored directories are only
				// logged and are still walked.
				if (repositoryState == DirectoryState.NESTED_ROOT) {
					LOG.debug(" ... is nested root.");
					return ScanOutcome.EMPTY;
				}
				if (repositoryState == DirectoryState.IGNORED) {
					LOG.debug(" ... is ignored root.");
				}

				// Here a false usePathSelection already implies EMPTY, so any path that reaches
				// the loop below has a non-null filesystemEntries.
				if (!usePathSelection && effectiveTargetStatus == Depth.EMPTY) {
					return ScanOutcome.EMPTY;
				}
			}

			// Example: FILES gives file statuses but queues only requested subdirectories;
			// INFINITY gives file statuses and queues every subdirectory.
			boolean scanDirectChildren = statusSelected && Depth.isAtLeast(effectiveTargetStatus, Depth.FILES);
			boolean scanAllDescendants = statusSelected && Depth.isAtLeast(effectiveTargetStatus, Depth.INFINITY);

			for (FilePath filesystemPath : (Set<FilePath>) filesystemEntries.getPaths()) {
				FileSystemEntry filesystemState =
						(FileSystemEntry) filesystemEntries.get(filesystemPath);
				// At the root the admin directory may appear in the listing and is skipped.
				if (directoryPath.isRoot() && directoryIgnoreRules.isAdminDirectory(filesystemState.getFile())) {
					continue;
				}

				FilePath worktreePath = filesystemState.getWorkTreePath();
				EntryType entryType = filesystemState.getType();
				if (scanDirectChildren && (entryType == EntryType.FILE || entryType == EntryType.SYMLINK)) {
					ScannedFileStatus fileStatus = createFileStatus(worktreePath, filesystemState, indexState,
							directoryIgnoreRules, directoryAttributes,
							new ChainedIgnoreFilter(listener, listener, directoryPath));
					if (LOG.isDebugEnabled()) {
						LOG.debug(" File status for " + worktreePath + " is " + fileStatus);
					}
					if (fileStatus != null) {
						listener.fileScanned(fileStatus);
					}
				}

				if (entryType == EntryType.DIR) {
					FilePath childPath = FilePath.resolve(directoryPath, worktreePath.getName());
					if (!scanAllDescendants && !visitor.isRequested(childPath)) {
						continue;
					}
					// The child inherits the rules entered here, is forced if this directory was,
					// recurses when this one covers all descendants, and merges its disk listing
					// only if this entry exists.
					pendingDirectories.add(new PendingDirectory(childPath, null,
							directoryIgnoreRules, directoryAttributes,
							scanTracked, scanAllDescendants, filesystemState.exists()));
				}
			}
		} finally {
			if (usePathSelection) {
				directoryIgnoreRules.leave(directoryPath);
				directoryAttributes.leave(directoryPath);
			}
		}

		// A depth deeper than FILES yields IMMEDIATES_INTENDED, which scan records as INFINITY or
		// defers.
		if (!statusSelected) {
			return null;
		}
		if (effectiveTargetStatus == Depth.EMPTY) {
			return ScanOutcome.EMPTY;
		}
		if (effectiveTargetStatus == Depth.FILES) {
			return ScanOutcome.FILES;
		}
		return ScanOutcome.IMMEDIATES_INTENDED;
	}

	/**
	 * Fills result with index entries first, then with the disk listing, whose entries replace
	 * index entries at the same path. When reportIgnored is false the disk listing is fetched but
	 * not merged, so only index and submodule entries remain.
	 */
	private static void listFileSystem(File directory, FilePath directoryPath, boolean reportIgnored, boolean ignoreRules,
	                                   DetailsSettings pathMatcher, IndexState indexState, SubmoduleStatusIndex statusBuilder, EntryMap result) throws BaseAppException {
		if (LOG.isDebugEnabled()) {
			LOG.debug(" Listing file system for " + directory);
		}
		listIndexEntries(indexState, statusBuilder, directoryPath, result);

		LanePair outcome = FileSystemLister.INSTANCE.list(directory, directoryPath, pathMatcher);
		if (LOG.isTraceEnabled()) {
			LOG.trace("  Result: " + formatStatus((FileSystemEntry) outcome.getFirst()));
			for (FileSystemEntry child : (List<FileSystemEntry>) outcome.getSecond()) {
				LOG.trace("    " + formatStatus(child));
			}
		}

		if (reportIgnored) {
			// Example: the index has a.txt and the disk has a.txt and b.txt; with ignoreRules true
			// the result holds only the disk a.txt, with false it holds both disk entries.
			mergeStatuses((List) outcome.getSecond(), result, !ignoreRules);
		}
	}

	private static String formatStatus(FileSystemEntry status) {
		return "file=" + status.getFile() + " wtPath=" + status.getWorkTreePath() +
				" type=" + status.getType() + " exist=" + status.exists() +
				" canExecute=" + status.canExecute() + " creationTime" + status.getCreationTime() +
				" lastModified=" + status.getLastModified() + " size=" + status.getSize() +
				" linkTarget=" + status.getLinkTarget();
	}

	/**
	 * Index files become FILE entries, and index directories and submodules become DIR entries,
	 * each keyed by its index path with a work-tree path under directoryPath.
	 */
	private static void listIndexEntries(IndexState indexState, SubmoduleStatusIndex statusBuilder,
	                                     FilePath directoryPath, EntryMap result) {
		for (FilePath filePath : (Collection<FilePath>) indexState.getFiles(directoryPath)) {
			result.put(filePath, new VirtualEntry(FilePath.resolve(directoryPath, filePath.getName()), EntryType.FILE));
		}
		for (FilePath treePath : (Collection<FilePath>) indexState.getDirectories(directoryPath)) {
			result.put(treePath, new VirtualEntry(FilePath.resolve(directoryPath, treePath.getName()), EntryType.DIR));
		}
		for (FilePath repositoryPath : (Set<FilePath>) statusBuilder.getSubmodules(directoryPath)) {
			result.put(repositoryPath, new VirtualEntry(FilePath.resolve(directoryPath, repositoryPath.getName()), EntryType.DIR));
		}
	}

	/**
	 * When onlyIgnored is false, disk entries are merged only for paths already in result; when
	 * true, each disk entry is put and replaces any index entry. A null listing adds nothing.
	 */
	private static void mergeStatuses(List<FileSystemEntry> fileSystemStatuses,
	                                  EntryMap result, boolean onlyIgnored) {
		if (fileSystemStatuses == null) {
			return;
		}
		for (FileSystemEntry status : fileSystemStatuses) {
			FilePath path = status.getWorkTreePath();
			boolean found = result.get(path) != null;
			if (!onlyIgnored && !found) {
				continue;
			}
			result.put(path, status);
		}
	}

	/**
	 * Builds the depths still owed: each queued directory with its own requested depth, plus what
	 * visitor.collect returns for those directories, or for the root when none of them has a
	 * depth.
	 */
	private static Set collectRequestedStatuses(List pendingDirectories, DepthTree visitor) {
		Set result = new HashSet();
		Set pendingRestricted = new HashSet();
		for (Object pendingObject : pendingDirectories) {
			PendingDirectory pending = (PendingDirectory) pendingObject;
			FilePath path = pending.path;
			Depth status = visitor.getDepth(path, false);
			if (status == null) {
				continue;
			}
			Depth requestedStatus = (Depth) Assertions.notNull(status);
			result.add(new PathDepth(path, requestedStatus));
			pendingRestricted.add(path);
		}
		if (pendingRestricted.isEmpty()) {
			result.addAll(visitor.collect(Collections.singleton(FilePath.ROOT), false));
		} else {
			result.addAll(visitor.collect(pendingRestricted, false));
		}
		return result;
	}

	/**
	 * Precedence: a state from the submodule index wins; then absence on disk; then an existing
	 * non-root directory with nothing tracked below it; anything else, the root included, is
	 * VERSIONED.
	 */
	private static DirectoryStatus createDirectoryStatus(FilePath path, boolean exists,
	                                                     WorkTreeLocation repositoryLocation, IndexState indexState,
	                                                     IgnoreRules ignoreRules, SubmoduleStatusIndex statusBuilder,
	                                                     FS fileSystem) {
		DirectoryState state = statusBuilder.getState(path);
		DirectoryState statusResult;
		if (state != null) {
			statusResult = state;
		} else if (!exists) {
			// A missing directory is MISSING if the index still has entries under it, VERSIONED if
			// only submodules are below it, and has no status otherwise.
			if (indexState.getFiles(path).isEmpty() && indexState.getDirectories(path).isEmpty()) {
				if (!statusBuilder.getSubmodules(path).isEmpty()) {
					statusResult = DirectoryState.VERSIONED;
				} else {
					statusResult = null;
				}
			} else {
				statusResult = DirectoryState.MISSING;
			}
		} else if (!path.isRoot() && indexState.getFiles(path).isEmpty()
				&& indexState.getDirectories(path).isEmpty()
				&& statusBuilder.getSubmodules(path).isEmpty()) {
			// Ignore rules are checked before the repository probe, so an ignored nested
			// repository is reported as IGNORED.
			if (ignoreRules.isIgnored(path, true)) {
				statusResult = DirectoryState.IGNORED;
			} else if (isRepositoryRoot(repositoryLocation.toFile(path), fileSystem)) {
				statusResult = DirectoryState.NESTED_ROOT;
			} else {
				statusResult = DirectoryState.UNVERSIONED;
			}
		} else {
			statusResult = DirectoryState.VERSIONED;
		}

		if (statusResult == null) {
			return null;
		}

		FilePath displayPath = indexState.getDisplayPath(path, path);
		return new DirectoryStatus(displayPath, path, statusResult);
	}

	/**
	 * Untracked paths get IGNORED or UNVERSIONED and no index content; tracked paths that are
	 * missing on disk or are now a directory get REMOVED or MISSING with zero size and time;
	 * otherwise the comparison with the index decides.
	 */
	private static ScannedFileStatus createFileStatus(@NotNull FilePath path, @NotNull FileSystemEntry fileSystemEntry,
	                                           IndexState indexState, IgnoreRules ignoreRules,
	                                           AttributeRules attributes, Cancellable filter) {
		IndexEntry indexEntry = indexState.getIndexEntry(path);
		HeadEntry treeEntry = indexState.getTreeEntry(path);
		ReplacedEntry replacedEntry = indexState.getReplacedEntry(path);
		FilePath displayPath = indexState.getDisplayPath(path, path);
		boolean expectCase = indexState.expectsCase(path);
		if (indexEntry == null && treeEntry == null) {
			if (!fileSystemEntry.exists()) {
				return null;
			}
			FileState statusCode;
			if (ignoreRules.isIgnored(path, false)) {
				statusCode = FileState.IGNORED;
			} else {
				statusCode = FileState.UNVERSIONED;
			}
			return new ScannedFileStatus(displayPath, path,
					true, expectCase, null,
					new FileStateInfo(statusCode, false, false, false),
					fileSystemEntry.getSize(), fileSystemEntry.getLastModified());
		}

		FileMode mode;
		ObjectId oid;
		// The HEAD tree entry, when present, supplies the mode and object id ahead of the index
		// entry.
		if (treeEntry != null) {
			mode = treeEntry.getFileMode();
			oid = treeEntry.getObjectId();
		} else {
			mode = indexEntry.getFileMode();
			oid = indexEntry.getObjectId();
		}
		EntryState entryType = (EntryState) Assertions.notNull(indexState.getEntryType(path));
		boolean replacedObject = replacedEntry != null && replacedEntry.isReplaced();
		IndexContent content = new IndexContent(entryType, oid, mode, indexState.getIndexFlags(path), replacedObject);

		if (!fileSystemEntry.exists() ||
				fileSystemEntry.getType() == EntryType.DIR) {
			FileState statusCode;
			if (entryType == EntryState.REMOVED) {
				statusCode = FileState.REMOVED;
			} else {
				statusCode = FileState.MISSING;
			}
			FileStateInfo fileFlags = new FileStateInfo(statusCode, false, false, false);
			return new ScannedFileStatus(displayPath, path, false, false, content, fileFlags, 0L, 0L);
		}

		CompareResult compareResult = indexState.compare(path, fileSystemEntry, attributes.getAttributes(path), filter);
		FileState statusCode;
		// A removed entry whose file is still on disk is UNVERSIONED. A null comparison means no
		// difference was found, so the entry type decides, with REPLACED checked first.
		if (entryType == EntryState.REMOVED) {
			statusCode = FileState.UNVERSIONED;
		} else if (compareResult == null) {
			if (replacedObject) {
				statusCode = FileState.REPLACED;
			} else if (entryType == EntryState.MODIFIED) {
				statusCode = FileState.MODIFIED;
			} else if (entryType == EntryState.ADDED) {
				statusCode = FileState.ADDED;
			} else {
				statusCode = FileState.UNCHANGED;
			}
		} else if (compareResult.isTypeChanged()) {
			statusCode = FileState.TYPE_CHANGED;
		} else {
			statusCode = FileState.MODIFIED;
		}
		// The executable, symlink and racy-clean flags are all false when there is no comparison
		// result.
		boolean executable = compareResult != null && compareResult.isExecutable();
		boolean symlink = compareResult != null && compareResult.isSymlink();
		boolean racyClean = compareResult != null && compareResult.isRacyClean();
		FileStateInfo state = new FileStateInfo(statusCode, executable, symlink, racyClean);
		return new ScannedFileStatus(displayPath, path, fileSystemEntry.exists(),
				expectCase, content, state, fileSystemEntry.getSize(), fileSystemEntry.getLastModified());
	}

	/**
	 * True only when an admin directory is found and the repository opens and resolves HEAD
	 * without an IOException; JGit's resolve returns null for an unknown name, so a repository
	 * with no commit on HEAD still counts. Once opened, the repository is always closed.
	 */
	private static boolean isRepositoryRoot(File worktreePath, FS fileSystem) {
		File gitRoot = LocalRepository.findAdminDir(worktreePath);
		if (gitRoot == null) {
			return false;
		}
		try {
			Repository repository = LocalRepository.openRepository(worktreePath, gitRoot, fileSystem);
			try {
				repository.resolve("HEAD");
			} finally {
				repository.close();
			}
			return true;
		} catch (IOException ioe) {
			return false;
		}
	}
}
