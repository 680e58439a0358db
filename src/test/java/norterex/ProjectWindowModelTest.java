/*
 * Tests the Git project window's model against real working trees that git builds in a temporary
 * directory. Each test runs a RefreshThread over a TestProject and waits on the semaphore that
 * onRefreshed releases. It then reads file states straight from the GitProjectTree through
 * collect, or as table rows from TreeStateModel through rows. The file-monitor tests wire a
 * FileMonitorService into a RefreshManager, so that writes on disk reach the model without an
 * explicit refresh. The store tests save a ProjectStore, load it back, and look projects up by
 * folder.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.eclipse.jgit.util.FS;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Git project window's model on a working tree made with git, joined as ProjectView joins it
 * (without the window): the refresh thread reads the project, the tree model lists its files with
 * their states, and the file monitor brings a change on disk to the model. And the project list
 * kept across a restart of the store.
 */
class ProjectWindowModelTest {
	/**
	 * Every git command the helpers run, and the GitClient of the refresh thread, use this fixed
	 * executable, so the tests need git installed at this path.
	 */
	private static final File GIT = new File("/usr/bin/git");

	@Test
	void theModelListsModifiedUntrackedStagedAndConflictingFiles(@TempDir File dir) throws Exception {
		final File repo = makeWorkingTree(dir);
		final TestProject project = new TestProject(repo);
		final RefreshThread refreshThread = newRefreshThread();
		try {
			refreshThread.scheduleRefresh(project, Collections.<PathChange>emptyList());
			// The semaphore starts with zero permits, so this blocks until the scheduled refresh
			// has finished; the 30-second bound turns a stalled refresh into a failure instead of
			// a hang.
			assertTrue(project.refreshed.tryAcquire(30, TimeUnit.SECONDS));

			final Map<String, FileStatus> states = new HashMap<String, FileStatus>();
			collect(project, FilePath.ROOT, states);
			assertEquals(FileStatus.MODIFIED, states.get("a.txt"));
			assertEquals(FileStatus.UNTRACKED, states.get("src/untracked.txt"));
			// A staged change to a tracked file has the same MODIFIED status as an unstaged one;
			// only a staged new file is ADDED.
			assertEquals(FileStatus.MODIFIED, states.get("src/sub/c.txt"), "staged change");
			assertEquals(FileStatus.ADDED, states.get("docs/added.txt"), "staged new file");
			// The project reports the merge conflict as CONFLICT, but the table row for the same
			// file below is MODIFIED.
			assertEquals(FileStatus.CONFLICT, states.get("conflict.txt"));
			assertEquals(FileStatus.UNCHANGED, states.get("src/b.txt"));

			// What the files table shows for the root directory with everything below it.
			final TreeStateModel model = new TreeStateModel();
			model.setProject(project);
			final Map<String, FileState> rows = rows(model, repo);
			assertEquals(FileState.MODIFIED, rows.get("a.txt"));
			assertEquals(FileState.UNVERSIONED, rows.get("src/untracked.txt"));
			assertEquals(FileState.MODIFIED, rows.get("src/sub/c.txt"));
			assertEquals(FileState.ADDED, rows.get("docs/added.txt"));
			assertEquals(FileState.MODIFIED, rows.get("conflict.txt"));
			assertEquals(FileState.UNCHANGED, rows.get("src/b.txt"));
			// Only the top-level directories are children of the root node, so src/sub does not
			// appear; names sorts them, so the order getChildren returns does not matter.
			assertEquals(Arrays.asList("docs", "lib", "src"), names(model.getChildren(model.getRootNode())));
			// The directories tree marks the directories with changes in or below them.
			assertTrue(project.hasChanges(FilePath.of("src")));
			assertTrue(project.hasChanges(FilePath.of("src/sub")));
			assertFalse(project.hasChanges(FilePath.of("lib")));
		} finally {
			refreshThread.dispose();
		}
	}

	/**
	 * A file removed with git rm and one deleted from disk without git are rows of their folder,
	 * as git status reports them.
	 */
	@Test
	void removedAndMissingFilesAreRows(@TempDir File dir) throws Exception {
		final File repo = makeWorkingTree(dir);
		git(repo, "rm", "-q", "src/b.txt");
		assertTrue(new File(repo, "lib/e.txt").delete());
		final TestProject project = new TestProject(repo);
		final RefreshThread refreshThread = newRefreshThread();
		try {
			refreshThread.scheduleRefresh(project, Collections.<PathChange>emptyList());
			assertTrue(project.refreshed.tryAcquire(30, TimeUnit.SECONDS));
			final TreeStateModel model = new TreeStateModel();
			model.setProject(project);
			final Map<String, FileState> rows = rows(model, repo);
			assertEquals(FileState.REMOVED, rows.get("src/b.txt"));
			assertEquals(FileState.MISSING, rows.get("lib/e.txt"));
			// With false, only the rows of lib itself are listed; its one file, e.txt, is gone
			// from disk but still gives one row, MISSING.
			assertEquals(1, model.getRows(ProjectDirectoryNode.create(project, FilePath.of("lib")), false).size());
		} finally {
			refreshThread.dispose();
		}
	}

	@Test
	void aChangeOnDiskReachesTheModelWithoutARefresh(@TempDir File dir) throws Exception {
		final File repo = makeWorkingTree(dir);
		final TestProject project = new TestProject(repo);
		final RefreshThread refreshThread = newRefreshThread();
		// The same queue goes to the FileMonitor and to the service, so both deliver their events
		// through one queue.
		final EventQueue queue = new DefaultEventQueue();
		final File triggers = new File(dir, "triggers");
		assertTrue(triggers.mkdirs());
		final FileMonitorService monitor = new FileMonitorService(new FileWatcherFactory(),
				com.miratra.sc.filemonitor.FileMonitor.create(triggers, "norterex-trigger-", queue), new NotificationCenter(), queue);
		// The project must be registered here before the monitor watches it; unregister in the
		// finally block ends that watch.
		final RefreshManager refreshManager = new RefreshManager(refreshThread, RefreshMode.NONE, monitor, new NoShell());
		try {
			// As ContentController does when a folder is opened.
			refreshManager.register(project);
			refreshThread.scheduleRefresh(project, Collections.<PathChange>emptyList());
			assertTrue(project.refreshed.tryAcquire(30, TimeUnit.SECONDS));
			final TreeStateModel model = new TreeStateModel();
			model.setProject(project);
			assertEquals(FileState.UNCHANGED, rows(model, repo).get("src/b.txt"));

			write(new File(repo, "src/b.txt"), "changed\n");
			write(new File(repo, "docs/new.txt"), "new\n");
			// The loop runs no refresh of its own: each pass waits up to a second for a refresh
			// that the monitor started, then rebuilds the rows. It stops once both files show
			// their new states or after 30 seconds, and the asserts after it report whichever
			// state is still wrong.
			final long end = System.currentTimeMillis() + 30000;
			Map<String, FileState> rows = rows(model, repo);
			while ((rows.get("src/b.txt") != FileState.MODIFIED || rows.get("docs/new.txt") != FileState.UNVERSIONED)
					&& System.currentTimeMillis() < end) {
				// The result is ignored on purpose, because a pass without a refresh still reads
				// the rows again.
				project.refreshed.tryAcquire(1, TimeUnit.SECONDS);
				rows = rows(model, repo);
			}
			assertEquals(FileState.MODIFIED, rows.get("src/b.txt"));
			assertEquals(FileState.UNVERSIONED, rows.get("docs/new.txt"));
		} finally {
			refreshManager.unregister(project);
			refreshThread.dispose();
		}
	}

	@Test
	void theFileMonitorStopsWatchingOnceTheProjectIsClosed(@TempDir File dir) throws Exception {
		final File repo = makeWorkingTree(dir);
		final TestProject project = new TestProject(repo);
		final RefreshThread refreshThread = newRefreshThread();
		final File triggers = new File(dir, "triggers");
		assertTrue(triggers.mkdirs());
		final Thread[] watching = new Thread[1];
		final FileMonitorService monitor = new FileMonitorService(new FileWatcherFactory(),
				com.miratra.sc.filemonitor.FileMonitor.create(triggers, "norterex-trigger-", new DefaultEventQueue()), new NotificationCenter(), task -> {
					watching[0] = new Thread(task);
					watching[0].start();
				});
		final RefreshManager refreshManager = new RefreshManager(refreshThread, RefreshMode.NONE, monitor, new NoShell());
		try {
			refreshManager.register(project);
			refreshManager.unregister(project);
			// The join waits at most ten seconds; if the watch loop did not end on unregister, the
			// thread is still alive and the assertion fails.
			watching[0].join(10000);
			assertFalse(watching[0].isAlive(), "the thread that took the changes on disk");
		} finally {
			refreshThread.dispose();
		}
	}

	@Test
	void theProjectListIsKeptAcrossARestartOfTheStore(@TempDir File dir) throws Exception {
		final File repo = makeWorkingTree(dir);
		final File file = ProjectStore.getProjectsFile(dir);
		final ProjectStore store = new ProjectStore();
		final FolderNode project = new FolderNode(null);
		project.setRootPaths(new PathList2(Collections.singletonList(repo)));
		store.addProject(project);
		store.setLastRecentProject(project);
		store.save(file, ProjectStore.createConverters());

		// load adds entries it cannot read to this set; an empty set means the saved project came
		// back whole.
		final HashSet corrupt = new HashSet();
		final ProjectStore loaded = ProjectStore.load(file, corrupt, ProjectStore.createConverters());
		assertTrue(corrupt.isEmpty());
		assertEquals(1, loaded.getProjects().size());
		final FolderNode again = (FolderNode) loaded.getProjects().get(0);
		assertEquals(Collections.singletonList(repo), again.getRootPaths().getPaths());
		// The name is derived from the last part of the root path, the folder "repo".
		assertEquals("repo", again.getName());
		// Identity, not equality: the restored last project must be the same object as the one in
		// the loaded list.
		assertTrue(loaded.getLastProject() == again);
	}

	@Test
	void aFolderInsideAStoredRepositoryFindsItsProject(@TempDir File dir) throws Exception {
		final File repo = makeWorkingTree(dir);
		final AppDirs dirs = new AppDirs(dir, new File(dir, "settings"), dir);
		// The settings directory must exist before the context is built on these dirs.
		assertTrue(dirs.getSettingsDir().mkdirs());
		final AppContext app = LicenseUpdateTest.context(dirs, null, new NotificationCenter());
		final ProjectStore store = app.getProfile().getProjectStore();
		final RepoEntry2 project = ProjectStore.findOrCreateProject(store, repo, app.getWorkspaceInstance());
		// A folder inside a stored repository resolves to the existing entry, so no second project
		// is added.
		assertTrue(project == ProjectStore.findOrCreateProject(store, new File(repo, "src"), app.getWorkspaceInstance()));
		assertEquals(1, store.getProjects().size());
	}

	/**
	 * A file staged in the submodule of a working tree nested in the project shows as added once
	 * the change to the submodule's index is refreshed.
	 */
	@Test
	void aFileStagedInASubmoduleOfANestedWorkingTreeShowsAsAdded(@TempDir File dir) throws Exception {
		final File root = new File(dir, "root");
		final File nested = new File(root, "nested");
		assertTrue(nested.mkdirs());
		git(dir, "init", "-q", "source");
		git(new File(dir, "source"), "commit", "-q", "--allow-empty", "-m", "s");
		git(root, "init", "-q");
		git(nested, "init", "-q");
		// protocol.file.allow=always lets submodule add clone from a local path, which git's
		// default setting refuses.
		git(nested, "-c", "protocol.file.allow=always", "submodule", "-q", "add", new File(dir, "source").getPath(), "lib");
		git(nested, "commit", "-q", "-m", "lib");
		final TestProject project = new TestProject(root);
		final RefreshThread refreshThread = newRefreshThread();
		try {
			refreshThread.scheduleRefresh(project, Collections.<PathChange>emptyList());
			assertTrue(project.refreshed.tryAcquire(30, TimeUnit.SECONDS));
			write(new File(nested, "lib/new.txt"), "n\n");
			git(new File(nested, "lib"), "add", "new.txt");
			// A SINGLE refresh for the path of the submodule's index, kept under the nested
			// repository's .git/modules, must be enough to pick up the staged file.
			refreshThread.scheduleRefresh(project, Collections.singletonList(new PathChange(FilePath.of("nested/.git/modules/lib/index"), RefreshKind.SINGLE)));
			assertTrue(project.refreshed.tryAcquire(30, TimeUnit.SECONDS));
			final Map<String, FileStatus> states = new HashMap<String, FileStatus>();
			collect(project, FilePath.ROOT, states);
			// The whole map is the failure message, so a wrong or missing key can be seen in the
			// report.
			assertEquals(FileStatus.ADDED, states.get("nested/lib/new.txt"), states.toString());
		} finally {
			refreshThread.dispose();
		}
	}

	/**
	 * a.txt modified, src/untracked.txt untracked, src/sub/c.txt and docs/added.txt staged,
	 * conflict.txt in conflict from a merge; lib without changes.
	 */
	private static File makeWorkingTree(File dir) throws Exception {
		final File repo = new File(dir, "repo");
		assertTrue(new File(repo, "src/sub").mkdirs());
		assertTrue(new File(repo, "docs").mkdirs());
		assertTrue(new File(repo, "lib").mkdirs());
		git(dir, "init", "-q", "repo");
		write(new File(repo, "a.txt"), "a\n");
		write(new File(repo, "src/b.txt"), "b\n");
		write(new File(repo, "src/sub/c.txt"), "c\n");
		write(new File(repo, "docs/d.txt"), "d\n");
		write(new File(repo, "lib/e.txt"), "e\n");
		write(new File(repo, "conflict.txt"), "base\n");
		git(repo, "add", "-A");
		git(repo, "commit", "-q", "-m", "init");
		// The other branch and the initial branch each change conflict.txt from "base", so the
		// merge below cannot resolve it on its own.
		git(repo, "checkout", "-q", "-b", "other");
		write(new File(repo, "conflict.txt"), "other\n");
		git(repo, "commit", "-q", "-a", "-m", "other");
		// checkout - goes back to the branch that was current before, whatever its default name
		// is.
		git(repo, "checkout", "-q", "-");
		write(new File(repo, "conflict.txt"), "mine\n");
		git(repo, "commit", "-q", "-a", "-m", "mine");
		// run is used instead of git because the conflicting merge exits with 1, which git would
		// reject.
		assertEquals(1, run(repo, "merge", "-q", "other"));
		// The changes below are made after the merge, so they sit on top of the conflicted state;
		// only c.txt and added.txt get staged.
		write(new File(repo, "a.txt"), "a\nmodified\n");
		write(new File(repo, "src/untracked.txt"), "new\n");
		write(new File(repo, "src/sub/c.txt"), "c\nstaged\n");
		write(new File(repo, "docs/added.txt"), "added\n");
		git(repo, "add", "src/sub/c.txt", "docs/added.txt");
		return repo;
	}

	/**
	 * The refresh thread as ProjectView builds it, opening repositories as OperationRunner does.
	 */
	static RefreshThread newRefreshThread() {
		// The session provider returns null for every purpose, so this client is given no
		// sessions.
		final GitClient git = new GitClient(GIT, new DefaultEventQueue(), purpose -> null);
		final GitWorkspaceFactory workspace = new GitWorkspaceFactory() {
			protected File getBaseDir() {
				return GIT;
			}
		};
		final RepositoryFilter opener = new RepositoryFilter() {
			public RepoConnection open(RepositoryPath path) {
				// Each open builds a new connection on the same shared client and passes this
				// filter as the opener.
				return new RepoConnection(workspace.open(path.getDirectory()), new GitConfigCache(GitClient.wrap(git)), path, this, git);
			}
		};
		final StatusNotifier notifier = new StatusNotifier() {
			// The notifier drops busy states and messages, because the tests only wait on the
			// project's semaphore.
			public void setBusy(boolean busy, Object key) {
			}

			public void setMessage(String message, Object key) {
			}
		};
		return new RefreshThread("Refresh-test", EnabledCheck.enabledCheck, notifier, opener, new NoShell());
	}

	/**
	 * Walks depth-first through getSubdirectories and stores each file's status under its path
	 * string.
	 */
	private static void collect(GitProjectTree project, FilePath directory, Map<String, FileStatus> states) {
		for (Iterator i = project.getFiles(directory).iterator(); i.hasNext();) {
			final ProjectFile file = (ProjectFile) i.next();
			states.put(file.getPath().getPathString(), file.getStatus());
		}
		for (Iterator i = project.getSubdirectories(directory).iterator(); i.hasNext();) {
			collect(project, (FilePath) i.next(), states);
		}
	}

	static Map<String, FileState> rows(TreeStateModel model, File repo) {
		final Map<String, FileState> rows = new HashMap<String, FileState>();
		for (Iterator i = model.getRows(model.getRootNode(), true).iterator(); i.hasNext();) {
			final FileEntry entry = (FileEntry) i.next();
			// Keys are paths relative to the repository, built with the platform separator, so
			// "src/b.txt" only matches where that separator is "/".
			rows.put(repo.toPath().relativize(entry.getFile().toPath()).toString(), entry.getFileStatus().getStatus());
		}
		return rows;
	}

	private static List<String> names(List nodes) {
		final String[] names = new String[nodes.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((ProjectDirectoryNode) nodes.get(i)).getName();
		}
		// Sorted, so the comparison does not depend on the order of the nodes.
		Arrays.sort(names);
		return Arrays.asList(names);
	}

	private static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static void git(File dir, String... args) throws Exception {
		// The exit code must be 0, and the failure message names the arguments.
		assertEquals(0, run(dir, args), "git " + Arrays.toString(args));
	}

	private static int run(File dir, String... args) throws Exception {
		// Five slots come before the arguments: the executable and two -c pairs that set a
		// committer identity, so commits work without any git configuration.
		final String[] command = new String[args.length + 5];
		command[0] = GIT.getPath();
		command[1] = "-c";
		command[2] = "user.name=T";
		command[3] = "-c";
		command[4] = "user.email=t@x";
		System.arraycopy(args, 0, command, 5, args.length);
		// Error output is merged into the output and discarded, so the process never blocks on a
		// full pipe; the result is only the exit code.
		final Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		return process.waitFor();
	}

	/**
	 * The Git project of the open folder, told after each refresh as FolderSession is.
	 */
	static final class TestProject extends GitProjectTree {
		/**
		 * One permit is released per finished refresh. Refreshes that the monitor starts also add
		 * permits, which the next tryAcquire may take at once.
		 */
		final Semaphore refreshed = new Semaphore(0);

		TestProject(File root) {
			super(root, FS.DETECTED);
		}

		@Override
		protected void onRefreshed() {
			refreshed.release();
		}
	}

	/**
	 * Has no shell. runInDialog runs the operation at once on the calling thread, with null as its
	 * argument.
	 */
	static final class NoShell implements ProgressMonitor {
		public Shell getShell() {
			return null;
		}

		public void runInDialog(DialogRunnable op) {
			op.run(null);
		}
	}
}
