package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.eclipse.jgit.util.FS;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Open in the Git project window on a selected file and on a working tree, a working tree gone
 * missing under a Git project, as the relocate check (Relocate Working Tree) finds it, and a
 * project of two working trees.
 */
class ProjectWindowFilesTest {
	private static final File GIT = new File("/usr/bin/git");

	/**
	 * Open (the handler of ActionIds.SHOW) with a file row selected in the files table hands the
	 * file to the file tool of the preferences (through OpenCommitsCommand and ResolveFileCommand); with
	 * no row selected, the working tree focused in the tree goes to the directory tool.
	 */
	@Test
	void openHandsTheSelectedFileOrTheWorkingTreeToTheTools(@TempDir File dir) throws Exception {
		final File repo = committed(dir);
		final File record = new File(dir, "record.txt");
		final File tool = new File(dir, "tool.sh");
		write(tool, "#!/bin/sh\nprintf '%s\\n' \"$@\" >> '" + record + "'\n");
		assertTrue(tool.setExecutable(true));

		final AppDirs dirs = new AppDirs(dir, new File(dir, "settings"), dir);
		assertTrue(dirs.getSettingsDir().mkdirs());
		final ProjectSession session = new ProjectSession(new HashSet(), dirs);
		final PersistentTree settings = session.getPersistentTree();
		settings.getLayoutSettings().getTableLayouts().getFileTable().getTools().add(fileTool("*.txt", tool, "", null));
		settings.getLayoutSettings().getTableLayouts().getDirectoryTable().setCommand(tool);

		final ProjectWindowModelTest.TestProject project = new ProjectWindowModelTest.TestProject(repo);
		final RefreshThread refreshThread = ProjectWindowModelTest.newRefreshThread();
		final Shell shell = new Shell(display());
		try {
			refreshThread.scheduleRefresh(project, Collections.<PathChange>emptyList());
			assertTrue(project.refreshed.tryAcquire(30, TimeUnit.SECONDS));
			final TreeContext tree = new TreeContext(new TreeStateModel(), (c, s) -> s, ExpandPolicy.NEVER);
			tree.getTree().createControl(true, new Point(100, 100), shell);
			final ColumnTable table = new ColumnTable(true, shell);
			table.addColumn(new ColumnRenderer1(), true);
			table.openAt(new Point(100, 100));
			tree.getTree().attachViewer(table);
			tree.getTree().createFilterBar(TextControl.create(), shell);
			tree.setSession(project);
			tree.reset();
			final OperationRequest request = new OperationRequest(tree, new PushableCommitsModel(stub(RepoEvents.class), stub(DateFormats.class)) {
				protected ProjectTreeNode getRootNode() {
					return null;
				}
			}, new FocusManager(), new ChangeCounter());
			final List<Object> queued = new ArrayList<Object>();
			final TaskQueue queue = (TaskQueue) Proxy.newProxyInstance(TaskQueue.class.getClassLoader(), new Class[] {TaskQueue.class}, (p, m, a) -> queued.add(a[0]));
			final RepositoryContext2 context = new RepositoryContext2() {
				public TaskQueue getTaskQueue() {
					return queue;
				}

				public ProgressMonitor getProgressMonitor() {
					return new ProjectWindowModelTest.NoShell();
				}
			};
			// The open policy and the opener as ActionContext makes them from the settings.
			final ActionContext actions = new ActionContext() {
				public OpenPolicy getOpenPolicy() {
					return new OpenPolicy(new ExternalOpener(settings.getLayoutSettings().getTableLayouts().getDirectoryTable()));
				}

				public EventQueue getOpenOptions() {
					return new DefaultEventQueue();
				}
			};
			final ExternalTools tools = new ExternalTools(new DefaultEventQueue(), settings.getToolSettings(), session.getSettingsNotifier());
			final ResolveFileCommand opener = new ResolveFileCommand(session.getProcessor(), new AppPreferences(settings.getRepositorySettings().getDefaults()),
					session.getContextProvider(), session.getTempFileManager(), Watcher.NONE, queue, new ParentShell(display()),
					(source, conflict) -> TextFileCodec.create(source), new MergeResultHandler(512 * 1024), tools, session.getCommandFactory());
			final MergeActionHandler open = new MergeActionHandler(request, opener, actions, context);

			table.selectFirst();
			assertTrue(open.isApplicable(request));
			open.perform(request);
			((RepositoryCommand) queued.remove(0)).execute((RepositoryFilter) path -> null, ProgressReporter.NONE, CancelCheck.NONE, new ProjectWindowModelTest.NoShell());
			assertEquals(new File(repo, "a.txt").getPath(), lastLine(record, 1));

			table.selectIndex(-1);
			assertTrue(open.isApplicable(request));
			open.perform(request);
			assertTrue(queued.isEmpty());
			assertEquals(repo.getPath(), lastLine(record, 2));
		} finally {
			shell.dispose();
			refreshThread.dispose();
		}
	}

	/**
	 * Open runs the first file tool whose pattern matches the file's name, in the
	 * directory its Run In names; a name no pattern matches gets the not-configured message.
	 */
	@Test
	void openRunsTheFirstFileToolWhosePatternMatches(@TempDir File dir) throws Exception {
		final File record = new File(dir, "record.txt");
		final File tool = new File(dir, "tool.sh");
		write(tool, "#!/bin/sh\necho \"$1 $(pwd)\" >> '" + record + "'\n");
		assertTrue(tool.setExecutable(true));
		final AppDirs dirs = new AppDirs(dir, new File(dir, "settings"), dir);
		assertTrue(dirs.getSettingsDir().mkdirs());
		final ProjectSession session = new ProjectSession(new HashSet(), dirs);
		final List tools = session.getPersistentTree().getLayoutSettings().getTableLayouts().getFileTable().getTools();
		tools.add(fileTool("*.txt", tool, "one", null));
		tools.add(fileTool("*.md, *.txt", tool, "two", "true"));
		final MergeLauncher launcher = session.getProcessor().getTempFiles();
		final ToolLayouts layouts = session.getPersistentTree().getLayoutSettings().getToolLayouts();
		final ProgressMonitor monitor = new ProjectWindowModelTest.NoShell();
		launcher.forFile("b.md").prepare(new File(dir, "b.md"), null, layouts, monitor).run();
		assertEquals("two " + dir.getCanonicalPath(), lastLine(record, 1));
		launcher.forFile("a.txt").prepare(new File(dir, "a.txt"), null, layouts, monitor).run();
		assertEquals("one " + new File("").getCanonicalPath(), lastLine(record, 2));
		assertEquals(OpenTexts.getNotConfiguredMessage(),
				assertThrows(BaseAppException.class, () -> launcher.forFile("c.java").prepare(new File(dir, "c.java"), null, layouts, monitor)).getMessage());
	}

	private static ColumnRow fileTool(String pattern, File command, String arguments, String fileDirectory) {
		final ColumnRow tool = new ColumnRow();
		tool.setName(pattern);
		tool.setProperty(ColumnSource.COMMAND, command.getPath());
		tool.setProperty(ColumnSource.ARGUMENTS, arguments);
		tool.setProperty(ColumnSource.FILE_DIRECTORY, fileDirectory);
		return tool;
	}

	/**
	 * The last line the tool recorded, once there are that many.
	 */
	private static String lastLine(File record, int count) throws Exception {
		for (int i = 0; i < 100 && (!record.isFile() || Files.readAllLines(record.toPath()).size() < count); i++) {
			Thread.sleep(100);
		}
		final List<String> lines = Files.readAllLines(record.toPath());
		assertEquals(count, lines.size());
		return lines.get(count - 1);
	}

	private static Display display() {
		if (Display.getCurrent() == null) {
			SwtThread.createDisplay("ProjectWindowFilesTest");
		}
		return Display.getCurrent();
	}

	@SuppressWarnings("unchecked")
	private static <T> T stub(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (p, m, a) -> null);
	}

	/**
	 * The working tree is moved away while its project is open: a refresh keeps the root's view,
	 * whose repository now counts as missing, so it can be relocated; so does one missing before
	 * its project was opened.
	 */
	@Test
	void aMissingWorkingTreeIsFoundAsMissing(@TempDir File dir) throws Exception {
		final File repo = committed(dir);

		final ProjectWindowModelTest.TestProject project = new ProjectWindowModelTest.TestProject(repo);
		final RefreshThread refreshThread = ProjectWindowModelTest.newRefreshThread();
		try {
			refreshThread.scheduleRefresh(project, Collections.<PathChange>emptyList());
			assertTrue(project.refreshed.tryAcquire(30, TimeUnit.SECONDS));
			final ProjectDirectoryView before = (ProjectDirectoryView) project.getView(FilePath.ROOT);
			assertNotNull(before);
			assertEquals(RepoValidity.VALID, before.getRepoInfo(false).getStatus());

			assertTrue(repo.renameTo(new File(dir, "moved")));
			refreshThread.scheduleRefresh(project, Collections.singletonList(new PathChange(FilePath.ROOT, RefreshKind.RECURSIVE)));
			assertTrue(project.refreshed.tryAcquire(30, TimeUnit.SECONDS));

			final ProjectDirectoryView after = (ProjectDirectoryView) project.getView(FilePath.ROOT);
			assertNotNull(after, "the missing root keeps its view");
			assertEquals(RepoValidity.MISSING, after.getRepoInfo(false).getStatus());
			assertEquals(RepoState.MISSING, after.getRepository().getState());
			assertTrue(project.getFiles(FilePath.ROOT).isEmpty());

			// A working tree gone before the project is opened gets a missing root view too.
			final ProjectWindowModelTest.TestProject gone = new ProjectWindowModelTest.TestProject(new File(dir, "gone"));
			refreshThread.scheduleRefresh(gone, Collections.<PathChange>emptyList());
			assertTrue(gone.refreshed.tryAcquire(30, TimeUnit.SECONDS));
			assertEquals(RepoState.MISSING, gone.getView(FilePath.ROOT).getRepository().getState());
		} finally {
			refreshThread.dispose();
		}
	}

	/**
	 * A Mercurial working copy gone before its project is opened: the item the project's group
	 * hands for it (ChangedFilesCalculator returns the missing ones) is the working copy whose
	 * directory ProjectPanel names in its question, and its repository counts as missing, so
	 * Relocate Working Directory applies.
	 */
	@Test
	void aMissingMercurialWorkingCopyIsReportedWithItsDirectory(@TempDir File dir) {
		final File gone = new File(dir, "gone");
		final HgProject project = new HgProject();
		project.setRootPaths(new PathList2(Collections.singletonList(gone)));
		final GroupEntry group = (GroupEntry) ((ValueNode) project.getRepositoryTree().getInput()).getValue();
		final RepositoryEntry entry = (RepositoryEntry) group.getItemFor(gone);
		assertEquals(gone, ((WorkingCopy) entry.getWorkingCopy()).getLocation().getDirectory());
		assertEquals(RepoValidity.MISSING, ((RepositoryRecord) entry.getRepository()).getStatus());
	}

	/**
	 * A project of two working trees (as Add Working Tree leaves it) opened in the Git project
	 * window: the project's node stands above both root directories, each with its file.
	 */
	@Test
	void bothWorkingTreesOfAProjectShow(@TempDir File dir) throws Exception {
		final File first = committed(dir);
		final File second = committed(new File(dir, "second"));
		final DefaultProjectWindow window = CompareResolveTest.openProject(dir, new FolderNode(null), first, second);
		final TreeContext tree = ((ProjectView) window.getContent()).treeContext;
		final List<String> shown = new ArrayList<String>();
		for (long end = System.currentTimeMillis() + 30000; (shown.size() < 2 || tree.getTree().getSelectedValue() != tree.getSession()) && System.currentTimeMillis() < end; ) {
			if (!display().readAndDispatch()) {
				Thread.sleep(10);
			}
			shown.clear();
			for (Object root : tree.getModel().getRoots()) {
				for (Object row : tree.getModel().getRows(root, true)) {
					if (((FileEntry) row).getFileStatus().getStatus() == FileState.UNCHANGED) {
						shown.add(((FileEntry) row).getFile().getPath());
					}
				}
			}
		}
		assertEquals(Arrays.asList(new File(first, "a.txt").getPath(), new File(second, "a.txt").getPath()), shown);
		assertEquals(tree.getSession(), tree.getTree().getSelectedValue());
		window.getShell().dispose();
	}

	/**
	 * The root's listing follows a file of a sub-folder through the refresh of the root
	 * with git status that Remove and Commit ask for (RefreshManager, for the repository they
	 * report): removed with git rm, then committed; a new sub-folder refreshed by its own path
	 * becomes a node of its folder.
	 */
	@Test
	void aSubFolderChangeUpdatesTheRootListing(@TempDir File dir) throws Exception {
		final File repo = committed(dir);
		assertTrue(new File(repo, "src").mkdir());
		write(new File(repo, "src/s.java"), "s\n");
		write(new File(repo, "src/t.java"), "t\n");
		git(repo, "add", "src");
		git(repo, "commit", "-q", "-m", "s");
		final ProjectWindowModelTest.TestProject project = new ProjectWindowModelTest.TestProject(repo);
		final RefreshThread refreshThread = ProjectWindowModelTest.newRefreshThread();
		final TreeStateModel model = new TreeStateModel();
		model.setProject(project);
		final List<PathChange> root = Collections.singletonList(new PathChange(FilePath.ROOT, RefreshKind.SINGLE));
		try {
			refreshThread.scheduleRefresh(project, Collections.<PathChange>emptyList());
			assertTrue(project.refreshed.tryAcquire(30, TimeUnit.SECONDS));
			git(repo, "rm", "-q", "src/s.java");
			refreshThread.scheduleRefreshWithOptions(project, root, true, true, false, null);
			assertTrue(project.refreshed.tryAcquire(30, TimeUnit.SECONDS));
			assertEquals(FileState.REMOVED, ProjectWindowModelTest.rows(model, repo).get("src/s.java"));
			git(repo, "commit", "-q", "-m", "rm");
			refreshThread.scheduleRefreshWithOptions(project, root, true, true, false, null);
			assertTrue(project.refreshed.tryAcquire(30, TimeUnit.SECONDS));
			assertEquals(new HashSet<String>(Arrays.asList("a.txt", "src/t.java")), ProjectWindowModelTest.rows(model, repo).keySet());

			assertTrue(new File(repo, "src/lib").mkdir());
			refreshThread.scheduleRefresh(project, Collections.singletonList(new PathChange(FilePath.of("src/lib"), RefreshKind.RECURSIVE)));
			assertTrue(project.refreshed.tryAcquire(30, TimeUnit.SECONDS));
			assertEquals(1, ProjectDirectoryNode.create(project, FilePath.of("src")).getChildren().size());
		} finally {
			refreshThread.dispose();
		}
	}

	/**
	 * A new repository dir/repo with a.txt committed.
	 */
	private static File committed(File dir) throws Exception {
		final File repo = new File(dir, "repo");
		assertTrue(repo.mkdirs());
		git(repo, "init", "-q");
		write(new File(repo, "a.txt"), "a\n");
		git(repo, "add", "a.txt");
		git(repo, "commit", "-q", "-m", "init");
		return repo;
	}

	private static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static void git(File dir, String... args) throws Exception {
		final String[] command = new String[args.length + 5];
		command[0] = GIT.getPath();
		command[1] = "-c";
		command[2] = "user.name=T";
		command[3] = "-c";
		command[4] = "user.email=t@x";
		System.arraycopy(args, 0, command, 5, args.length);
		final Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		assertEquals(0, process.waitFor(), "git " + Arrays.toString(args));
	}

}
