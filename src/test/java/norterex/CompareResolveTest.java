package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * In the Git and the Mercurial project window: a modified file compared with its last
 * commit, a conflict resolved in the conflict solver and marked resolved, through the comparator
 * the windows create (ResolveFileCommand) and a stand-in for the window's queue.
 */
class CompareResolveTest {
	private static final File GIT = new File("/usr/bin/git");

	/**
	 * Compare (ToolbarState, also the double-click on a changed file): HEAD against the working
	 * tree, the lines outside their common lines marked on either side.
	 */
	@Test
	void aModifiedFileIsComparedWithHeadAndItsChangedLinesMarked(@TempDir File dir) throws Exception {
		final File repo = committed(dir, "git");
		write(new File(repo, "f.txt"), "a\nB\nc\nd\n");

		final Queue queue = new Queue(OPENER);
		final ResolveFileCommand comparator = comparator(dir, queue.queue);
		new ToolbarState(comparator, queue, queue.queue).handle(Collections.singletonList(source(repo)));
		queue.runAll();
		final Shell shell = shell("[f.txt] - File Compare");
		try {
			final List<StyledText> sides = find(shell, StyledText.class);
			assertEquals("a\nb\nc\n", sides.get(0).getText());
			assertEquals(Arrays.asList(1), marked(sides.get(0)));
			assertEquals(Arrays.asList(1, 3), marked(sides.get(1)));
		} finally {
			shell.dispose();
		}

		// The Mercurial window's Compare with Working Directory (CompareLauncher) on the same change.
		final File hgRepo = committed(dir, "hg");
		write(new File(hgRepo, "f.txt"), "a\nB\nc\nd\n");
		new CompareLauncher(comparator, task -> queue.queued.add(task)).compare(source(hgRepo));
		queue.runAll();
		final List<StyledText> hgSides = find(shell("[f.txt] - File Compare"), StyledText.class);
		assertEquals("a\nb\nc\n", hgSides.get(0).getText());
		assertEquals(Arrays.asList(1), marked(hgSides.get(0)));
		assertEquals(Arrays.asList(1, 3), marked(hgSides.get(1)));
		hgSides.get(0).getShell().dispose();
	}

	/**
	 * The double-click on a changed file in the files table of the Git project window (as
	 * DefaultProjectWindow builds it on a folder) runs the open action ProjectView.initialize sets
	 * (EnterKeyAction, SmartOpenCommand), which opens the compare.
	 */
	@Test
	void aDoubleClickOnAChangedFileInTheProjectWindowOpensTheCompare(@TempDir File dir) throws Exception {
		final File repo = committed(dir, "git");
		write(new File(repo, "f.txt"), "a\nB\nc\n");
		final DefaultProjectWindow window = openProject(dir, new FolderNode(null), repo);
		// Once the refresh gave the file its status, the row selected in the files table is double-clicked.
		final ProjectView view = (ProjectView) window.getContent();
		final Table table = (Table) view.treeContext.getTree().getViewerControl();
		until(() -> {
			table.select(0);
			final FileRow row = view.operation.getLogSelection().getSingleItem();
			return row != null && row.getSourceKind() == SourceKind.LOCAL;
		});
		table.notifyListeners(SWT.MouseDoubleClick, new Event());
		until(() -> Arrays.stream(display().getShells()).anyMatch(s -> "[f.txt] - File Compare".equals(s.getText())));
		final List<StyledText> sides = find(shell("[f.txt] - File Compare"), StyledText.class);
		assertEquals("a\nb\nc\n", sides.get(0).getText());
		assertEquals(Arrays.asList(1), marked(sides.get(1)));
		sides.get(0).getShell().dispose();
		until(view::isIdle);
		window.getShell().dispose();
	}

	/**
	 * The Git project window as DefaultProjectWindow builds it, with settings in dir, on the project
	 * of the working trees.
	 */
	static DefaultProjectWindow openProject(File dir, FolderNode project, File... roots) throws Exception {
		final AppDirs dirs = new AppDirs(dir, new File(dir, "settings"), dir);
		assertTrue(dirs.getSettingsDir().mkdirs());
		final DefaultProjectWindow window = new DefaultProjectWindow(LicenseUpdateTest.context(dirs, null, new NotificationCenter()), false);
		window.show();
		project.getRootHolder().setRootPaths(new PathList2(Arrays.asList(roots)));
		window.setProject(project, false);
		return window;
	}

	/**
	 * Runs the SWT events until done, at most 30 s.
	 */
	static void until(java.util.function.BooleanSupplier done) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); ) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			if (!display().readAndDispatch()) {
				Thread.sleep(10);
			}
		}
	}

	/**
	 * A conflict made with git opens in the conflict solver (MergeStarter, the double-click on a
	 * conflicting file); the result takes the left side, is saved when the window closes, and
	 * the answer Resolve to the question marks the file resolved with git.
	 */
	@Test
	void aConflictIsResolvedBySavingOneSideAndMarkedResolved(@TempDir File dir) throws Exception {
		final File repo = conflict(dir);
		assertEquals("UU f.txt", status(repo));

		final Queue queue = new Queue(OPENER);
		MergeStarter.start(source(repo), queue.queue, comparator(dir, queue.queue));
		queue.runAll();
		final Shell shell = shell("[f.txt] - Conflict Solver");
		final List<StyledText> panes = find(shell, StyledText.class);
		final StyledText result = panes.get(1);
		assertTrue(result.getEditable());
		assertTrue(result.getText().contains("<<<<<<<"));
		assertEquals("a\nMAIN\nc\n", panes.get(0).getText());
		result.setText(panes.get(0).getText());
		answer("Resolve");
		shell.close();
		assertTrue(shell.isDisposed());
		queue.runAll();
		assertEquals("a\nMAIN\nc\n", read(new File(repo, "f.txt")));
		assertEquals("", status(repo));
	}

	/**
	 * The conflict solver's three-way view: a click on the gutter beside the result takes the
	 * conflict block's right side (ApplyChangeAction), Undo and Redo step it back and again, and
	 * Save writes the result to the file.
	 */
	@Test
	void aBlockTakenFromOneSideIsUndoneRedoneAndSaved(@TempDir File dir) throws Exception {
		final File repo = conflict(dir);
		final Queue queue = new Queue(OPENER);
		MergeStarter.start(source(repo), queue.queue, comparator(dir, queue.queue));
		queue.runAll();
		final Shell shell = shell("[f.txt] - Conflict Solver");
		final StyledText result = find(shell, StyledText.class).get(1);
		final String conflicted = result.getText();
		final Event click = new Event();
		click.y = result.getLinePixel(2);
		find(shell, Gutter.class).stream().filter(gutter -> !(gutter instanceof LineNumberGutter)).skip(1).findFirst().get()
				.notifyListeners(SWT.MouseDown, click);
		assertEquals("a\nSIDE\nc\n", result.getText());
		press(shell, "Undo");
		assertEquals(conflicted, result.getText());
		press(shell, "Redo");
		press(shell, "Save");
		shell.dispose();
		assertEquals("a\nSIDE\nc\n", read(new File(repo, "f.txt")));
	}

	/**
	 * Backspace after a line that ends in blanks takes the blanks and the line break, and keeps
	 * the line's text.
	 */
	@Test
	void backspaceAfterTrailingBlanksKeepsTheLinesText(@TempDir File dir) throws Exception {
		final Queue queue = new Queue(OPENER);
		MergeStarter.start(source(conflict(dir)), queue.queue, comparator(dir, queue.queue));
		queue.runAll();
		final Shell shell = shell("[f.txt] - Conflict Solver");
		final StyledText result = find(shell, StyledText.class).get(1);
		result.setText("a \nb");
		result.setCaretOffset(3);
		final Event backspace = new Event();
		backspace.keyCode = SWT.BS;
		backspace.character = SWT.BS;
		result.notifyListeners(SWT.KeyDown, backspace);
		assertEquals("ab", result.getText());
		shell.dispose();
	}

	/**
	 * The mode chosen in the conflict solver's Layout menu is the one the next solver
	 * opens in.
	 */
	@Test
	void aChosenLayoutIsTheOneTheNextSolverOpensIn(@TempDir File dir) throws Exception {
		final File repo = conflict(dir);
		final Queue queue = new Queue(OPENER);
		final ResolveFileCommand comparator = comparator(dir, queue.queue);
		MergeStarter.start(source(repo), queue.queue, comparator);
		queue.runAll();
		final MenuItem item = shell("[f.txt] - Conflict Solver").getMenuBar().getItem(0).getMenu().getItem(2);
		assertEquals("Merge, Right", item.getText());
		item.notifyListeners(SWT.Selection, new Event());
		item.getParent().getShell().dispose();
		MergeStarter.start(source(repo), queue.queue, comparator);
		queue.runAll();
		final Shell next = shell("[f.txt] - Conflict Solver");
		assertEquals(ThreeWayLayoutMode.MERGE_RIGHT, find(next, ThreeWayMergeView.class).get(0).getLayoutMode());
		next.dispose();
	}

	/**
	 * The Mercurial window's Conflict Solver (CommitStateCompareListener): the sides are the
	 * merge's parents, and Resolve marks the saved file resolved with hg.
	 */
	@Test
	void aMercurialConflictIsSolvedAndMarkedResolved(@TempDir File dir) throws Exception {
		final File repo = committed(dir, "hg");
		write(new File(repo, "f.txt"), "a\nONE\nc\n");
		hg(repo, "commit", "-m", "one");
		hg(repo, "update", "0");
		write(new File(repo, "f.txt"), "a\nTWO\nc\n");
		hg(repo, "commit", "-m", "two");
		hg(repo, "--config", "ui.merge=internal:merge", "merge", "1");

		final Queue queue = new Queue(HG);
		CommitStateCompareListener.openCompare(source(repo), task -> queue.queued.add(task), comparator(dir, queue.queue));
		queue.runAll();
		final Shell shell = shell("[f.txt] - Conflict Solver");
		final List<StyledText> panes = find(shell, StyledText.class);
		assertEquals(Arrays.asList("a\nTWO\nc\n", "a\nONE\nc\n"), Arrays.asList(panes.get(0).getText(), panes.get(2).getText()));
		panes.get(1).setText(panes.get(2).getText());
		answer("Resolve");
		shell.close();
		queue.runAll();
		assertEquals("a\nONE\nc\n", read(new File(repo, "f.txt")));
		assertEquals("R f.txt", hg(repo, "resolve", "-l").trim());
	}

	/**
	 * With tools set in the preferences the compare hands both files to the compare tool, and the
	 * conflict solver the base, left, right and working file to the merge tool, which writes the
	 * result.
	 */
	@Test
	void theToolsSetInThePreferencesGetTheFiles(@TempDir File dir) throws Exception {
		final File repo = conflict(dir);
		final File record = new File(dir, "record.txt");
		final File tool = new File(dir, "tool.sh");
		write(tool, "#!/bin/sh\nprintf '%s\\n' \"$@\" > '" + record + "'\n[ $# = 4 ] && cp \"$3\" \"$4\"\nexit 0\n");
		assertTrue(tool.setExecutable(true));

		final Queue queue = new Queue(OPENER);
		final ResolveFileCommand comparator = comparator(dir, queue.queue);
		final ToolLayouts tools = ((ExternalTools) comparator.userSettings).getToolContext();
		tools.setCompareTool(tool);
		new ToolbarState(comparator, queue, queue.queue).handle(Collections.singletonList(source(repo)));
		queue.runAll();
		final List<String> compared = lines(record, 2);
		assertEquals("a\nMAIN\nc\n", read(new File(compared.get(0))));
		assertEquals(new File(repo, "f.txt").getPath(), compared.get(1));

		tools.setMergeTool(tool);
		MergeStarter.start(source(repo), queue.queue, comparator);
		queue.runAll();
		assertEquals(new File(repo, "f.txt").getPath(), lines(record, 4).get(3));
		for (int i = 0; i < 100 && !read(new File(repo, "f.txt")).equals("a\nSIDE\nc\n"); i++) {
			Thread.sleep(100);
		}
		assertEquals("a\nSIDE\nc\n", read(new File(repo, "f.txt")));
	}

	/**
	 * The lines the tool recorded, once there are that many.
	 */
	private static List<String> lines(File record, int count) throws Exception {
		for (int i = 0; i < 100 && (!record.isFile() || Files.readAllLines(record.toPath()).size() != count); i++) {
			Thread.sleep(100);
		}
		return Files.readAllLines(record.toPath());
	}

	/**
	 * The comparator as ActionContext.getResolveFileCommand creates it, on a fresh settings folder.
	 */
	private static ResolveFileCommand comparator(File dir, ActionQueue queue) {
		final AppDirs dirs = new AppDirs(dir, new File(dir, "settings"), dir);
		assertTrue(dirs.getSettingsDir().mkdirs());
		final ProjectSession session = new ProjectSession(new HashSet(), dirs);
		final MergeSettings defaults = session.getPersistentTree().getRepositorySettings().getDefaults();
		final ExternalTools tools = new ExternalTools(new DefaultEventQueue(), session.getPersistentTree().getToolSettings(), session.getSettingsNotifier());
		return new ResolveFileCommand(session.getProcessor(), new AppPreferences(defaults), session.getContextProvider(), session.getTempFileManager(),
				Watcher.NONE, queue, new ParentShell(display()), (source, conflict) -> TextFileCodec.create(source),
				new MergeResultHandler(512 * 1024), tools, session.getCommandFactory());
	}

	private static FileSource source(File repo) {
		return new FileSource(new LocalRepositoryPath(repo), FilePath.of("f.txt"));
	}

	private static Shell shell(String title) {
		for (Shell shell : display().getShells()) {
			if (!shell.isDisposed() && title.equals(shell.getText())) {
				return shell;
			}
		}
		throw new AssertionError("no window " + title);
	}

	/**
	 * The controls of the type in the control and below it.
	 */
	private static <T> List<T> find(Control control, Class<T> type) {
		final List<T> found = new ArrayList<T>();
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		for (Control child : control instanceof Composite ? ((Composite) control).getChildren() : new Control[0]) {
			found.addAll(find(child, type));
		}
		return found;
	}

	private static List<Integer> marked(StyledText text) {
		final List<Integer> lines = new ArrayList<Integer>();
		for (int i = 0; i < text.getLineCount(); i++) {
			if (text.getLineBackground(i) != null) {
				lines.add(i);
			}
		}
		return lines;
	}

	/**
	 * Once the question named as its button shows, presses that button.
	 */
	private static void answer(String label) {
		final Display display = display();
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					for (Button button : find(shell, Button.class)) {
						if (label.equals(shell.getText()) && label.equals(button.getText())) {
							button.notifyListeners(SWT.Selection, null);
							return;
						}
					}
				}
				display.timerExec(100, this);
			}
		});
	}

	/**
	 * Presses the window's button with the label, which must be enabled.
	 */
	private static void press(Shell shell, String label) {
		final Button button = find(shell, Button.class).stream().filter(b -> label.equals(b.getText())).findFirst().get();
		assertTrue(button.isEnabled(), label);
		button.notifyListeners(SWT.Selection, null);
	}

	private static Display display() {
		if (Display.getCurrent() == null) {
			SwtThread.createDisplay("CompareResolveTest");
		}
		return Display.getCurrent();
	}

	/**
	 * A new repository in dir/git or dir/hg, with f.txt committed.
	 */
	private static File committed(File dir, String program) throws Exception {
		final File repo = new File(dir, program);
		assertTrue(repo.mkdirs());
		for (String[] args : new String[][] {{"init"}, {"add", "f.txt"}, {"commit", "-m", "init"}}) {
			write(new File(repo, "f.txt"), "a\nb\nc\n");
			if (program.equals("hg")) {
				hg(repo, args);
			} else {
				git(repo, args);
			}
		}
		return repo;
	}

	/**
	 * f.txt changed on main and on side, side merged into main: the file is in conflict.
	 */
	private static File conflict(File dir) throws Exception {
		final File repo = committed(dir, "git");
		git(repo, "checkout", "-q", "-b", "side");
		write(new File(repo, "f.txt"), "a\nSIDE\nc\n");
		git(repo, "commit", "-q", "-am", "side");
		git(repo, "checkout", "-q", "-");
		write(new File(repo, "f.txt"), "a\nMAIN\nc\n");
		git(repo, "commit", "-q", "-am", "main");
		git(repo, "merge", "-q", "side");
		return repo;
	}

	private static String hg(File dir, String... args) throws Exception {
		return run(dir, !Arrays.asList(args).contains("merge"), "/usr/bin/hg", "--config ui.username=T<t@x>", args);
	}

	private static String status(File repo) throws Exception {
		return git(repo, "status", "--porcelain").trim();
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A merge is expected to stop at the conflict, anything else to succeed.
	 */
	private static String git(File dir, String... args) throws Exception {
		return run(dir, !Arrays.asList(args).contains("merge"), GIT.getPath(), "-c user.name=T -c user.email=t@x", args);
	}

	/**
	 * Runs the program with an option (git -c, hg --config) and the arguments; asserts whether it
	 * succeeds.
	 */
	private static String run(File dir, boolean succeeds, String program, String option, String... args) throws Exception {
		final List<String> command = new ArrayList<String>(Arrays.asList(program));
		command.addAll(Arrays.asList(option.split(" ")));
		command.addAll(Arrays.asList(args));
		final Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		final String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(succeeds, process.waitFor() == 0, command + ": " + output);
		return output;
	}

	/**
	 * Opens repositories as OperationRunner does for a Git project window.
	 */
	private static final RepositoryFilter OPENER = new RepositoryFilter() {
		public RepoConnection open(RepositoryPath path) {
			final GitClient git = new GitClient(GIT, new DefaultEventQueue(), EmptyConfigProvider.INSTANCE::getConfig);
			final GitWorkspaceFactory workspace = new GitWorkspaceFactory() {
				protected File getBaseDir() {
					return GIT;
				}
			};
			return new RepoConnection(workspace.open(path.getDirectory()), new GitConfigCache(GitClient.wrap(git)), path, this, git);
		}
	};

	/**
	 * Makes repository contexts as the Mercurial window's RepoSessionFactory does.
	 */
	private static final RepoContextFactory HG = project -> new RepoContext(project,
			new HgSettings(new HgExecutable(new File("/usr/bin/hg"), Runnable::run, EmptyConfigProvider.INSTANCE), project.getDirectory(), new DefaultRepoManager()));

	/**
	 * The window's queue (ProjectCommandSet with the RepositoryFilter as target, or the Mercurial
	 * window's with its RepoContextFactory): what is queued runs when the test says so, on the SWT
	 * thread, and the windows it hands back open.
	 */
	private static final class Queue implements ShellSource {
		final List<Object> queued = new ArrayList<Object>();
		final Object target;
		final TaskQueue queue = (TaskQueue) Proxy.newProxyInstance(TaskQueue.class.getClassLoader(), new Class[] {TaskQueue.class}, (p, m, a) -> {
			queued.add(a[0]);
			return null;
		});

		Queue(Object target) {
			this.target = target;
		}

		void runAll() throws Exception {
			while (!queued.isEmpty()) {
				final Object command = queued.remove(0);
				final ShellConsumer result;
				if (command instanceof ComparisonTask) {
					result = ((ComparisonTask<RepoContextFactory>) command).compute(HG, ProgressReporter.NONE, CancelCheck.NONE, get());
				} else if (command instanceof Logs) {
					result = ((Logs) command).execute(ProgressReporter.NONE, CancelCheck.NONE, get());
				} else if (command instanceof RepositoryCommand) {
					result = ((RepositoryCommand) command).execute(OPENER, ProgressReporter.NONE, CancelCheck.NONE, get());
				} else {
					result = new CommandOperationsRequest((CommandOperations) command).run(target, new ProgressCallback() {
						public CommandLog commandLog() {
							return CommandLog.NULL_LOG;
						}

						public void onProgress(String s) {
						}

						public void onMessage(String s) {
						}
					}, (s, p, r) -> {
					}, ProgressReporter.NONE, CancelCheck.NONE);
				}
				if (result != null) {
					result.accept(get());
				}
			}
		}

		public ProgressMonitor get() {
			return new ProgressMonitor() {
				public Shell getShell() {
					return null;
				}

				public void runInDialog(DialogRunnable op) {
					op.run(null);
				}
			};
		}

		public void runWithShell(ShellConsumer consumer) {
			consumer.accept(get());
		}
	}
}
