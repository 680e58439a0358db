/*
 * Tests the log window against a small git repository built by the command-line git: two branches,
 * a merge, a tag and a stash. loadRows runs the graph cache, log walk and layouter directly, and
 * the tests assert lanes, labels, stash parents and file history on the rows it returns. Other
 * tests drive SWT widgets on the test thread, polling and pumping the display until background
 * work has filled them: the details view, the files table, the Copy actions, refresh, coloring and
 * whole log windows. The helpers at the bottom create the repository, run git and rev-parse, and
 * search widget trees.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.FutureTask;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/**
 * The log window on a repository made with git (two branches, a merge, a tag, a stash),
 * loaded as LogGraphTask loads it: the graph with its lanes and labels, the stash rows, the
 * details and files of a commit and of a range, and the texts Copy ID / Copy Message copy.
 */
class LogWindowTest {
	/**
	 * Every git process, the client built by opener and revParse runs this fixed path, so the
	 * tests need git installed there.
	 */
	private static final File GIT = new File("/usr/bin/git");

	/**
	 * Rows come newest first; describe gives lane column, message and labels, so "0 merge feature
	 * [main]" is the merge in column 0 carrying the main label.
	 */
	@Test
	void theGraphShowsCommitsInLanesWithBranchAndTagLabels(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir);
		// The two stash rows lead the list; their messages embed the merge's seven-character id,
		// so the expected text is built from row 2.
		final List rows = loadRows(repo);
		final List<String> lines = new ArrayList<String>();
		for (Object row : rows) {
			lines.add(describe((CommitRow) row));
		}
		assertEquals(Arrays.asList("0 WIP on main: " + shortId(rows, 2) + " merge feature []", "1 index on main: " + shortId(rows, 2) + " merge feature []",
				"0 merge feature [main]", "0 second [v1]", "1 on feature [feature]", "0 first []"), lines);
		// The first child of a commit node is its first label: main on the merge, v1 on second.
		final RefState main = (RefState) ((CommitNode) ((CommitRow) rows.get(2)).getCommit()).getChildren().get(0);
		assertTrue(main.isCurrentBranch() && main.isLocalBranch());
		assertTrue(((RefState) ((CommitNode) ((CommitRow) rows.get(3)).getCommit()).getChildren().get(0)).isTag());
		// The merge joins both lanes: its parents are the row of second and the row of on feature.
		assertEquals(2, ((CommitRow) rows.get(2)).getNode().getParents().size());

		// The log of a file follows it across a rename.
		git(repo, "mv", "b.txt", "c.txt");
		// Minute 4 puts the rename after the three dated commits.
		commit(repo, "rename b to c", 4);
		final List<String> fileLog = new ArrayList<String>();
		// Loading with a file path walks only the commits that touched c.txt, including the one
		// that created it as b.txt.
		for (Object row : loadRows(repo, FilePath.of("c.txt"))) {
			fileLog.add(((CommitRow) row).getMessage().trim());
		}
		assertEquals(Arrays.asList("rename b to c", "on feature"), fileLog);
	}

	/**
	 * The stash's two rows come before the commit it was made on.
	 */
	@Test
	void theStashShowsAsItsWorkingTreeAndIndexCommitsAboveTheCommitItWasMadeOn(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir);
		final List rows = loadRows(repo);
		final CommitRow wip = (CommitRow) rows.get(0);
		final CommitRow index = (CommitRow) rows.get(1);
		final CommitRow merge = (CommitRow) rows.get(2);
		// stash@{0} is the working tree commit and its second parent, stash@{0}^2, is the index
		// commit.
		assertEquals(revParse(repo, "stash@{0}"), wip.getCommit().getId().getText());
		assertEquals(revParse(repo, "stash@{0}^2"), index.getCommit().getId().getText());
		assertEquals(revParse(repo, "HEAD"), merge.getCommit().getId().getText());
		// The working tree commit leads down to the commit the stash was made on and to its index.
		assertEquals(Arrays.asList(index.getCommit(), merge.getCommit()), parents(wip));
		assertEquals(Collections.singletonList(merge.getCommit()), parents(index));
	}

	@Test
	void theDetailsAndFilesOfACommitAndOfARangeOfTwo(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir);
		final List rows = loadRows(repo);
		// Widgets are created on the current thread's display, made on first use by display().
		final Display display = display();
		final Shell shell = new Shell(display);
		try {
			final FocusManager focus = new FocusManager();
			// The null arguments leave out the collaborators the plain details text does not need;
			// the date format yields the "2024-01-01 10:03" form asserted below.
			final CommitDetailsView details = new CommitDetailsView(null, null, new SimpleDateFormat("yyyy-MM-dd HH:mm"), null, null, null);
			details.createPane(focus).create(shell);
			// OpenWindow gives FilesView a window over the test shell without a menu bar or parent
			// shell.
			final FilesView files = new FilesView(new LocalRepositoryPath(repo), null, new ServiceShellProvider(new OpenWindow(shell), null), null, null);
			files.createPane(focus).create(shell);

			// One commit, as LogFrame.selectSingleCommit shows it: second, changed from first.
			final CommitNode second = (CommitNode) ((CommitRow) rows.get(3)).getCommit();
			final CommitInfo info = (CommitInfo) second.getRef();
			details.showCommit(second, false);
			// Author "T <t@x>" comes from the -c options git() adds to every command, the time
			// from commit minute 3, and main~1~1 walks first parents from the merge back past
			// second to first.
			assertEquals("ID: " + revParse(repo, "v1") + "\nAuthor: T <t@x>\nDate: 2024-01-01 10:03\nParent: " + revParse(repo, "main~1~1")
					+ "\n\nsecond\n", find(shell, StyledText.class).getText());
			// The range is built from the commit's own parents, so the table lists the changes
			// against first: only a.txt, which second edited.
			files.showChanges(new CommitRange(info.getParents(), info.getFirstParent(), info.getLabel()), info.getWalker());
			// fileRows waits for the expected row count because the listing arrives later through
			// display events.
			assertEquals(Arrays.asList("a.txt Modified"), fileRows(display, find(shell, Table.class), 1));

			// Two commits, as LogFrame.selectPair shows them: the range from first to the merge.
			final Label2 first = ((CommitRow) rows.get(5)).getCommit().getId();
			final Label2 merge = ((CommitRow) rows.get(2)).getCommit().getId();
			// Passing no commit empties the details text.
			details.showCommit((CommitNode) null, false);
			assertEquals("", find(shell, StyledText.class).getText());
			// From first to the merge, main changed a.txt and feature added b.txt, giving two rows
			// in that order.
			files.showChanges(new CommitRange(Collections.singletonList(first), first, merge), FilePath.ROOT);
			assertEquals(Arrays.asList("a.txt Modified", "b.txt Added"), fileRows(display, find(shell, Table.class), 2));

			// A renamed file is one row, as the rename finder of the file history sees it.
			git(repo, "mv", "b.txt", "c.txt");
			commit(repo, "rename b to c", 4);
			// CommitIds.parse turns the full id printed by rev-parse into the Label2 that
			// CommitRange takes.
			final Label2 renamed = CommitIds.parse(revParse(repo, "HEAD"));
			files.showChanges(new CommitRange(Collections.singletonList(merge), merge, renamed), FilePath.ROOT);
			// git mv and the commit make the old and new paths one Renamed row, not a deletion and
			// an addition.
			assertEquals(Arrays.asList("c.txt Renamed"), fileRows(display, find(shell, Table.class), 1));
		} finally {
			shell.dispose();
		}
	}

	@Test
	void theDetailsShowTheAuthorsAvatarFromTheServerAndTheirTextWithNone(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir);
		// The empty commit's author address has mixed case; the avatar request must use it
		// lower-cased, while the details text keeps it as written.
		git(repo, "-c", "user.email=Ava.Tar@Example.ORG", "-c", "commit.gpgsign=false", "commit", "-q", "--allow-empty", "-m", "avatar");
		CommitNode ava = null;
		CommitNode first = null;
		for (Object row : loadRows(repo)) {
			final String message = ((CommitRow) row).getMessage().trim();
			if (message.equals("avatar")) {
				ava = (CommitNode) ((CommitRow) row).getCommit();
			} else if (message.equals("first")) {
				first = (CommitNode) ((CommitRow) row).getCommit();
			}
		}
		// The stand-in for gravatar.com, reached as the HTTP proxy of the connections.
		final String url = "http://www.gravatar.com/avatar/" + String.format("%032x",
				new BigInteger(1, MessageDigest.getInstance("MD5").digest("ava.tar@example.org".getBytes(StandardCharsets.UTF_8)))) + ".jpg?s=64";
		// The server handler runs on the server's own thread, so the list is synchronized before
		// the test thread reads it.
		final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
		// Port 0 lets the system pick a free port, which is then read back for the proxy setting.
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Each request to an avatar path is recorded and answered with the same red PNG, sent with
		// its exact length.
		server.createContext("/avatar/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			final byte[] png = redPng();
			exchange.sendResponseHeaders(200, png.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(png);
			}
		});
		server.start();
		// These standard Java properties send plain HTTP connections through the local server, so
		// the avatar URL is served here and never leaves the machine.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		final Display display = display();
		final Shell shell = new Shell(display);
		try {
			// The cache gets the display so that fetched images can be handed back to the UI
			// thread.
			final GravatarCache gravatars = new GravatarCache(new ConnectionSettings(), display);
			final CommitDetailsView details = new CommitDetailsView(null, null, new SimpleDateFormat("yyyy-MM-dd HH:mm"), null, null, null);
			details.setGravatars(gravatars);
			details.createPane(new FocusManager()).create(shell);
			final Label avatar = find(shell, Label.class);

			details.showCommit(ava, false);
			// Waits until the cache holds an entry for the lower-cased address, then checks the
			// single recorded request against the expected URL.
			waitFor(display, gravatars, "ava.tar@example.org");
			assertEquals(Collections.singletonList(url), requests);
			final ImageData shown = avatar.getImage().getImageData();
			// The pixel read back from the label's image must keep the red written by redPng,
			// proving the fetched bytes were shown.
			assertEquals(new RGB(220, 30, 30), shown.palette.getRGB(shown.getPixel(10, 10)));
			assertTrue(find(shell, StyledText.class).getText().contains("Author: T <Ava.Tar@Example.ORG>"));

			// No server: the fetch fails, the details text shows all the same.
			server.stop(0);
			details.showCommit(first, false);
			// The cache gets an entry for t@x even though the fetch failed, so waitFor returns
			// instead of running the full 30 seconds.
			waitFor(display, gravatars, "t@x");
			assertEquals(1, requests.size());
			assertTrue(find(shell, StyledText.class).getText().contains("Author: T <t@x>\nDate: 2024-01-01 10:01"));
		} finally {
			// The proxy properties are global to the JVM, so they are cleared for the tests that
			// run after this one.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
			shell.dispose();
		}
	}

	/**
	 * Polls for up to 30 seconds, pumping the display so the cache's UI-thread updates run; it
	 * returns without failing on timeout, leaving the assertions after it to report the problem.
	 */
	private static void waitFor(Display display, GravatarCache gravatars, String email) {
		final long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// The map is read inside the cache's own lock because the fetch fills it from another
			// thread.
			synchronized (gravatars) {
				if (gravatars.images.containsKey(email)) {
					return;
				}
			}
			display.readAndDispatch();
		}
	}

	/**
	 * Builds a 64 by 64 direct-colour image with every pixel the same red and encodes it as PNG
	 * bytes for the avatar server.
	 */
	private static byte[] redPng() {
		final ImageData data = new ImageData(64, 64, 24, new PaletteData(0xff0000, 0xff00, 0xff));
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				// palette.getPixel packs the RGB into the 24-bit value the palette masks describe.
				data.setPixel(x, y, data.palette.getPixel(new RGB(220, 30, 30)));
			}
		}
		final ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] {data};
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		loader.save(out, org.eclipse.swt.SWT.IMAGE_PNG);
		return out.toByteArray();
	}

	/**
	 * The table and actions are built by hand, with no log window, and fed the rows from loadRows.
	 */
	@Test
	void copyIdAndCopyMessageCopyTheSelectedCommits(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir);
		final List rows = loadRows(repo);
		final Display display = display();
		final Shell shell = new Shell(display);
		try {
			final CommitTable table = new CommitTable(new FilterState(), () -> DateFormat.getDateInstance(), new TableSettings(), new GraphSettings(new GraphColors()), false, false);
			table.createTable(null, null, shell);
			table.setItems(rows);
			final FilesView files = new FilesView(new LocalRepositoryPath(repo), null, new ServiceShellProvider(new OpenWindow(shell), null), null, null);
			// BusyIndicator is handed the table and the files view's selection provider, and the
			// copy actions read the selected commits through it.
			final BusyIndicator selection = new BusyIndicator(null, new FocusManager(), table, files.getSelectionProvider(), new LocalRepositoryPath(repo));
			final BaseAction copyId = CopyActions.createCopyShaAction(selection, display);
			final BaseAction copyMessage = CopyActions.createCopyMessageAction(selection, display);

			final Label2 second = ((CommitRow) rows.get(3)).getCommit().getId();
			table.selectCommits(Collections.singletonList(second));
			copyId.performWithoutEvent();
			// Selecting second and copying its id gives the full id, which equals the tag v1 that
			// points at it.
			assertEquals(revParse(repo, "v1"), clipboard(display));
			copyMessage.performWithoutEvent();
			// The copied message keeps its trailing newline.
			assertEquals("second\n", clipboard(display));

			final Label2 first = ((CommitRow) rows.get(5)).getCommit().getId();
			table.selectCommits(Arrays.asList(second, first));
			copyId.performWithoutEvent();
			// With two commits selected the ids are joined by one newline in selection order; Copy
			// Message is then disabled.
			assertEquals(revParse(repo, "v1") + "\n" + revParse(repo, "main~1~1"), clipboard(display));
			assertFalse(copyMessage.isEnabled());
		} finally {
			shell.dispose();
		}
	}

	@Test
	void refreshShowsACommitMadeAfterTheFirstLoad(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir);
		final Display display = display();
		final Shell shell = new Shell(display);
		try {
			// LogGraphTask fills this table itself, so the test reads its rows rather than the
			// return value of loadRows.
			final CommitTable table = new CommitTable(new FilterState(), () -> DateFormat.getDateInstance(), new TableSettings(), new GraphSettings(new GraphColors()), false, false);
			table.createTable(null, null, shell);
			final LocalRepositoryPath path = new LocalRepositoryPath(repo);
			final ServiceShellProvider shells = new ServiceShellProvider(new OpenWindow(shell), null);
			// The log steps run right away on this thread, so each load has filled the table when it returns.
			final LogGraphTask loader = new LogGraphTask(new CommitGraphCache(new FileSource(path, FilePath.ROOT), true), Runnable::run, opener(), path, table,
					new RefListBuilder(new SelectionStore() {
						public String load() {
							return null;
						}

						public void save(String value) {
						}
					}), cache -> {
					}, shells.get());
			// What the log window's start and its Refresh action (F5) run.
			final LogLoadTask refresh = new LogLoadTask(loader, opener(), shells);
			refresh.execute();
			// The commit is made only after the first load, so it must be missing now and appear
			// after the second execute.
			assertFalse(messages(table).contains("after the load"));

			write(new File(repo, "c.txt"), "c\n");
			git(repo, "add", "c.txt");
			// Minute 5 keeps this commit after the repository's dated commits.
			commit(repo, "after the load", 5);
			refresh.execute();
			assertTrue(messages(table).contains("after the load"));

			// A merge not yet committed (MERGE_HEAD and ORIG_HEAD) shows as its own row on refresh.
			git(repo, "checkout", "-q", "-b", "side", "v1");
			write(new File(repo, "d.txt"), "d\n");
			git(repo, "add", "d.txt");
			commit(repo, "on side", 6);
			git(repo, "checkout", "-q", "main");
			git(repo, "merge", "-q", "--no-commit", "--no-ff", "side");
			refresh.execute();
			// The pending merge shows as a row with this message, not as a commit.
			assertTrue(messages(table).contains("Merging (not yet committed)"));
		} finally {
			shell.dispose();
		}
	}

	/**
	 * Local > Log of the Git project window opens the log of the selected working tree,
	 * and while it is open a second start hands over the history of a file: two log windows in one
	 * run, each with Exit in its Graph menu. Once both were closed, a second start opens the log
	 * again.
	 */
	@Test
	void theProjectWindowAndASecondStartOpenTwoLogWindowsInOneRun(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir);
		// openProject and until come from CompareResolveTest; until polls a condition until it
		// holds.
		final DefaultProjectWindow window = CompareResolveTest.openProject(dir, new FolderNode(null), repo);
		final ProjectView view = (ProjectView) window.getContent();
		final AppContext app = view.app;
		final BaseAction log = view.getActions().get(ActionId.LOG);
		// The Log action is used only once the project view is idle and the action enabled.
		CompareResolveTest.until(() -> log.isEnabled() && view.isIdle());
		log.performWithoutEvent();
		CompareResolveTest.until(() -> logWindows(app).size() == 1);
		// The second start names a.txt, so the second window is the log of that one file.
		secondStart(app, new File(repo, "a.txt"));
		CompareResolveTest.until(view::isIdle);
		// Disposing the project window first checks that the log windows stay open without it.
		window.getShell().dispose();

		final List<String> titles = new ArrayList<String>();
		for (LogFrame frame : logWindows(app)) {
			final List<String> graph = new ArrayList<String>();
			// Menu 0 of each log window's menu bar is the Graph menu; its item texts are collected
			// so a failure lists them.
			for (org.eclipse.swt.widgets.MenuItem item : frame.getMenuBar().getItem(0).getMenu().getItems()) {
				graph.add(item.getText());
			}
			assertTrue(graph.stream().anyMatch(text -> text.startsWith("Exit")), graph.toString());
			titles.add(frame.getTitle());
			closeLoaded(frame);
		}
		// Titles combine the repository folder name with the logged path: "/" for the whole
		// repository, then the file.
		assertEquals(Arrays.asList("repo - Log for /", "repo - Log for a.txt"), titles);
		// With both windows closed, this start must open a new log window, which is then closed
		// once loaded.
		secondStart(app, repo);
		closeLoaded(logWindows(app).get(0));
	}

	/**
	 * A file renamed with one line changed shows just that line in the changes pane, and
	 * Show Changes compares it with the file under its old path in the parent. So does the
	 * file's own history.
	 */
	@Test
	void theChangesOfARenamedFileReadItsOldSideUnderItsOldPath(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir);
		write(new File(repo, "notes.txt"), "1\n2\n3\n4\n5\n6\n");
		git(repo, "add", "notes.txt");
		commit(repo, "notes", 4);
		git(repo, "mv", "notes.txt", "notes.md");
		write(new File(repo, "notes.md"), "1\n2\n3\nfour\n5\n6\n");
		commit(repo, "rename notes", 5);
		// The loop opens the log twice, once for the whole repository and once for notes.md alone,
		// and expects the same diff and compare each time.
		final AppContext app = LicenseUpdateTest.context(LicenseUpdateTest.dirs(new File(dir, "home")), null, new NotificationCenter());
		for (FilePath path : Arrays.asList(FilePath.ROOT, PathUtils.relativize(repo, new File(repo, "notes.md")))) {
			final LogFrame frame = openLog(app, repo, path);
			try {
				// Waits until some text field shows a unified diff header, which means the changes
				// pane has loaded.
				CompareResolveTest.until(() -> texts(frame.getShell()).stream().anyMatch(text -> text.startsWith("--- a/")));
				assertTrue(texts(frame.getShell()).contains("--- a/notes.md\n+++ b/notes.md\n@@ -1,6 +1,6 @@\n 1\n 2\n 3\n-4\n+four\n 5\n 6\n"), path + " " + texts(frame.getShell()));

				// Runs Show Changes on the selected commit, which opens a compare window.
				frame.menuManager.getActionRegistry().getAction(GraphActions.compare).performWithoutEvent();
				// A one-element array lets the polling lambda hand the found window out, since the
				// lambda cannot assign a local.
				final TopLevelWindow[] compare = new TopLevelWindow[1];
				CompareResolveTest.until(() -> (compare[0] = app.getConfigStore().getParentShell().getWindows().stream().filter(BinaryCompareTask.class::isInstance)
						.findFirst().orElse(null)) != null && texts(compare[0].getShell()).contains("1\n2\n3\nfour\n5\n6\n"));
				// The left side is the parent's notes.txt and the right side notes.md, so the old
				// side is read under its old path.
				assertEquals(Arrays.asList("1\n2\n3\n4\n5\n6\n", "1\n2\n3\nfour\n5\n6\n"), texts(compare[0].getShell()));
				compare[0].getShell().dispose();
			} finally {
				frame.getShell().dispose();
			}
		}
	}

	/**
	 * A coloring chosen in the View menu applies once and returns, and the chooser shows
	 * it.
	 */
	@Test
	void aColoringChosenInTheViewMenuAppliesAndReturns(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir);
		final AppContext app = LicenseUpdateTest.context(LicenseUpdateTest.dirs(new File(dir, "home")), null, new NotificationCenter());
		final LogFrame frame = openLog(app, repo, FilePath.ROOT);
		try {
			// Branch Coloring is checked in both the formatter's description of the handler and
			// the chooser combo.
			frame.menuManager.getActionRegistry().getAction(GraphActions.viewSingleBranchColoring).performWithoutEvent();
			assertEquals("Branch Coloring", frame.refNameFormatter.describe(frame.commitList.getHandler()));
			assertEquals("Branch Coloring", find(frame.getShell(), org.eclipse.swt.widgets.Combo.class).getText());
			// Mergable Coloring paints the stash's two commits in the highlight color, every other row in the default one.
			CompareResolveTest.until(() -> !frame.commitList.getItems().isEmpty() && !frame.getLoader().isBusy());
			frame.menuManager.getActionRegistry().getAction(GraphActions.viewMergableColoring).performWithoutEvent();
			assertEquals("Mergable Coloring", find(frame.getShell(), org.eclipse.swt.widgets.Combo.class).getText());
			final Table table = find(frame.getShell(), Table.class);
			// Redrawing and pumping every pending event lets the new coloring paint the rows
			// before their colors are read.
			table.redraw();
			while (display().readAndDispatch()) {
			}
			final List<String> colors = new ArrayList<String>();
			for (Object row : frame.commitList.getItems()) {
				final Color color = frame.commitList.getHandler().getNodeColor(((CommitRow) row).getNode(), null, false);
				// Each row maps to the first word of its message plus the kind of color: list
				// foreground is highlight, gray is default, and any other color is printed so a
				// failure shows it.
				colors.add(((CommitRow) row).getMessage().split(" ")[0] + (color.equals(display().getSystemColor(SWT.COLOR_LIST_FOREGROUND)) ? " highlight"
						: color.equals(display().getSystemColor(SWT.COLOR_GRAY)) ? " default" : " " + color));
			}
			assertEquals(Arrays.asList("WIP highlight", "index highlight", "merge default", "second default", "on default", "first default"), colors);
		} finally {
			frame.getShell().dispose();
		}
	}

	/**
	 * The log frame is created on its own thread, as the program does, while the test thread polls
	 * until it is done.
	 */
	private static LogFrame openLog(AppContext app, File repo, FilePath path) throws Exception {
		final FutureTask<LogFrame> opening = new FutureTask<LogFrame>(() -> LogFrameFactory.create(app.getOperationRunner().getSettings(),
				app.getOperationRunner(), new CommitContext(new LocalRepositoryPath(repo), path), DialogFactory.INSTANCE.createMonitor()));
		new Thread(opening).start();
		CompareResolveTest.until(opening::isDone);
		// get returns the frame or rethrows what the creation threw.
		final LogFrame frame = opening.get();
		frame.show();
		return frame;
	}

	/**
	 * Outside macOS a menu entry takes the second of its key pairs (Set Anchor Commit
	 * Ctrl+I, not macOS's Command+I), and no two entries of the log window share a key.
	 */
	@Test
	void outsideMacOsTheMenuEntriesTakeTheSecondKeyPairEachKeyOnce() {
		// The action set is built without a display, so the default key strokes are read straight
		// from the bindings.
		final BindingContext entries = new GraphActions().getActionSet();
		assertEquals(KeyStroke.getInstance(SWT.CTRL, 'I'), entries.getDefaultKeyStroke(GraphActions.viewSetAnchorCommit));
		final Set<KeyStroke> keys = new HashSet<KeyStroke>();
		for (ActionId id : entries.getIds()) {
			// An action without a key is skipped; Set.add returns false on a second use of a key,
			// failing with the action id and its key.
			assertTrue(entries.getDefaultKeyStroke(id) == null || keys.add(entries.getDefaultKeyStroke(id)), id + " " + entries.getDefaultKeyStroke(id));
		}
	}

	/**
	 * A second start hands the path over to the running program, as the command server does.
	 */
	private static void secondStart(AppContext app, File path) throws Exception {
		final List<String> reply = new ArrayList<String>();
		// The handler runs on its own thread so that the test thread can keep polling while the
		// log window opens.
		final Thread start = new Thread(() -> {
			try {
				reply.addAll(new CommandHandler(null, null, null, app.getWorkspaceInstance(), null, null, null, null)
						.handle(CommandHandler.LOG, Collections.singletonList(path.getPath())));
			} catch (Exception e) {
				// An exception becomes the reply, so the assertion below shows it instead of
				// losing it on the thread.
				reply.add(e.toString());
			}
		});
		start.start();
		CompareResolveTest.until(() -> !start.isAlive());
		// The handler must answer exactly one "ok".
		assertEquals(Collections.singletonList("ok"), reply);
	}

	/**
	 * Closes the log window once it shows its commits and the updates it queued have run.
	 */
	private static void closeLoaded(LogFrame frame) throws Exception {
		// Closing only after loading and once the queued updates have run keeps the closed window
		// from receiving updates after it is gone.
		CompareResolveTest.until(() -> !frame.commitList.getItems().isEmpty() && !frame.getLoader().isBusy());
		while (display().readAndDispatch()) {
		}
		frame.getShell().close();
	}

	/**
	 * Collects the log windows from the parent shell's window list, in that list's order.
	 */
	private static List<LogFrame> logWindows(AppContext app) {
		final List<LogFrame> frames = new ArrayList<LogFrame>();
		for (TopLevelWindow window : app.getConfigStore().getParentShell().getWindows()) {
			if (window instanceof LogFrame) {
				frames.add((LogFrame) window);
			}
		}
		return frames;
	}

	static List<String> messages(CommitTable table) {
		final List<String> messages = new ArrayList<String>();
		// Messages are trimmed, as git stores them with a trailing newline.
		for (Object row : table.getItems()) {
			messages.add(((CommitRow) row).getMessage().trim());
		}
		return messages;
	}

	/**
	 * SwtThread.createDisplay makes the display for the current thread when it has none, so every
	 * test on this thread shares one display.
	 */
	static Display display() {
		if (Display.getCurrent() == null) {
			SwtThread.createDisplay("LogWindowTest");
		}
		return Display.getCurrent();
	}

	private static String clipboard(Display display) {
		// A clipboard object is made for each read and disposed in finally; getContents gives null
		// when the clipboard holds no text.
		final Clipboard clipboard = new Clipboard(display);
		try {
			return (String) clipboard.getContents(TextTransfer.getInstance());
		} finally {
			clipboard.dispose();
		}
	}

	/**
	 * The rows of the files table once the background listing has brought them.
	 */
	private static List<String> fileRows(Display display, Table table, int count) throws InterruptedException {
		final long end = System.currentTimeMillis() + 30000;
		while (table.getItemCount() != count && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				Thread.sleep(10);
			}
		}
		final List<String> rows = new ArrayList<String>();
		for (TableItem item : table.getItems()) {
			// Each row reads as "path kind", for example "a.txt Modified".
			rows.add(item.getText(0) + " " + item.getText(1));
		}
		return rows;
	}

	/**
	 * The texts of the styled text fields below parent, in the order of the widget tree.
	 */
	private static List<String> texts(Composite parent) {
		final List<String> texts = new ArrayList<String>();
		for (Control child : parent.getChildren()) {
			if (child instanceof StyledText) {
				texts.add(((StyledText) child).getText());
			} else if (child instanceof Composite) {
				texts.addAll(texts((Composite) child));
			}
		}
		return texts;
	}

	/**
	 * Returns the first control of type in a depth-first walk, checking each child before its
	 * descendants, or null when there is none.
	 */
	static <T> T find(Composite parent, Class<T> type) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Composite) {
				final T found = find((Composite) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * A window over a shell the test already made: it has no menu bar or parent shell, and show
	 * only opens the shell.
	 */
	private static final class OpenWindow implements ManagedWindow {
		private final Shell shell;

		OpenWindow(Shell shell) {
			this.shell = shell;
		}

		public String getTitle() {
			return "Log";
		}

		public boolean isDisposed() {
			return shell.isDisposed();
		}

		public Shell getShell() {
			return shell;
		}

		public Menu getMenuBar() {
			return null;
		}

		public ParentShell getParentShell() {
			return null;
		}

		public void show() {
			shell.open();
		}
	}

	/**
	 * Gives "column message [labels]", for example "0 second [v1]".
	 */
	private static String describe(CommitRow row) {
		final GraphNode layout = (GraphNode) row.getNode();
		final List<String> labels = new ArrayList<String>();
		for (Object label : ((CommitNode) row.getCommit()).getChildren()) {
			labels.add(((RefState) label).getName());
		}
		return layout.getColumn() + " " + row.getMessage().trim() + " " + labels;
	}

	private static List parents(CommitRow row) {
		final List parents = new ArrayList();
		for (Object parent : row.getNode().getParents()) {
			parents.add(((GraphNode) parent).getCommit());
		}
		return parents;
	}

	/**
	 * The first seven characters of the row's full id, the abbreviation the stash messages
	 * contain.
	 */
	private static String shortId(List rows, int row) {
		return ((CommitRow) rows.get(row)).getCommit().getId().getText().substring(0, 7);
	}

	/**
	 * The steps of LogLoadTask and LogLoadStep: the graph cache is built from the refs, the log is
	 * walked from the selected commits, and the layouter lays the selected nodes out in rows.
	 */
	static List loadRows(File repo) throws Exception {
		// FilePath.ROOT loads the log of the whole repository.
		return loadRows(repo, FilePath.ROOT);
	}

	static List loadRows(File repo, FilePath file) throws Exception {
		// A null branch selection means no stored selection.
		return loadRows(repo, file, null);
	}

	/**
	 * branches is the stored branch selection of the log window: null for none, "" for all.
	 */
	static List loadRows(File repo, FilePath file, final String branches) throws Exception {
		final RepositoryFilter opener = opener();
		final LocalRepositoryPath path = new LocalRepositoryPath(repo);
		// The cache reads history through a FileSource limited to file.
		final CommitGraphCache cache = new CommitGraphCache(new FileSource(path, file), true);
		final RefListBuilder selection = new RefListBuilder(new SelectionStore() {
			public String load() {
				return branches;
			}

			public void save(String value) {
			}
		});
		// The connection is opened only for the graph update and the walk, and closed in finally
		// even if they fail.
		final RepoConnection connection = opener.open(path);
		try {
			cache.updateGraph(NodeExpander.create(), NodeExpander.create(), false, connection);
			// The reload is asked for with the selected refs before the walk, which reads the
			// commits it asked for.
			cache.requestReload(selection.select(cache.getState()), false);
			cache.walkLog(connection, new LogLoadListener() {
				// Every node is kept and the walk is never cancelled, so the whole reachable
				// history loads.
				public boolean onNode(CommitNode node) {
					return true;
				}

				public void checkCancelled() {
				}
			});
		} finally {
			connection.close();
		}
		final GraphState state = cache.getState();
		// Layout runs after the connection is closed, from the cache's state alone; the result is
		// copied into a new list.
		return new ArrayList(new GraphLayouter(new CommitRowProvider()).layout(selection.select(state), cache, state.getCommitSource()));
	}

	static RepositoryFilter opener() {
		// Every client runs the git at GIT, with an empty configuration.
		final GitClient git = new GitClient(GIT, new DefaultEventQueue(), purpose -> EmptyConfigProvider.INSTANCE.getConfig(purpose));
		final GitWorkspaceFactory workspace = new GitWorkspaceFactory() {
			protected File getBaseDir() {
				return GIT;
			}
		};
		return new RepositoryFilter() {
			public RepoConnection open(RepositoryPath path) {
				// Each open makes a new connection over the repository's directory, its own config
				// cache and the shared client.
				return new RepoConnection(workspace.open(path.getDirectory()), new GitConfigCache(GitClient.wrap(git)), path, this, git);
			}
		};
	}

	/**
	 * main: first, second (tagged v1), merge of feature; feature: on feature; a stash of a change
	 * to a.txt on top of main.
	 */
	static File makeRepository(File dir) throws Exception {
		final File repo = new File(dir, "repo");
		assertTrue(repo.mkdirs());
		// -b main sets the initial branch name the tests assert on.
		git(repo, "init", "-q", "-b", "main");
		write(new File(repo, "a.txt"), "a\n");
		git(repo, "add", "a.txt");
		// Commit minutes 1, 2 and 3 give the commits distinct increasing times, independent of how
		// fast the commands run.
		commit(repo, "first", 1);
		git(repo, "checkout", "-q", "-b", "feature");
		write(new File(repo, "b.txt"), "b\n");
		git(repo, "add", "b.txt");
		commit(repo, "on feature", 2);
		git(repo, "checkout", "-q", "main");
		write(new File(repo, "a.txt"), "a\nsecond\n");
		commit(repo, "second", 3);
		git(repo, "tag", "v1");
		// --no-ff forces a merge commit with two parents even where a fast-forward would do.
		git(repo, "merge", "-q", "--no-ff", "-m", "merge feature", "feature");
		write(new File(repo, "a.txt"), "a\nstashed\n");
		// git stash saves the change to a.txt as a working tree commit and an index commit and
		// resets a.txt, leaving the stash on top of the merge.
		git(repo, "stash", "-q");
		return repo;
	}

	static String revParse(File repo, String name) throws Exception {
		// Standard error is not captured, so only the id reaches the string.
		final Process process = new ProcessBuilder(GIT.getPath(), "rev-parse", name).directory(repo).start();
		// The output is read to the end before waitFor, so the process cannot stall on a full
		// pipe.
		final String id = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		assertEquals(0, process.waitFor());
		return id;
	}

	private static void commit(File repo, String message, int minute) throws Exception {
		// -a stages edits to tracked files only; new files need git add first. The minute is one
		// digit of the time, so minute 3 gives 10:03:00 and only 0 to 9 keep the format.
		git(repo, "-c", "commit.gpgsign=false", "commit", "-q", "-a", "-m", message, "--date", "2024-01-01T10:0" + minute + ":00");
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static void git(File dir, String... args) throws Exception {
		// Five fixed entries come before the arguments, so git(repo, "add", "a.txt") runs a
		// seven-entry command setting author name T and email t@x.
		final String[] command = new String[args.length + 5];
		command[0] = GIT.getPath();
		command[1] = "-c";
		command[2] = "user.name=T";
		command[3] = "-c";
		command[4] = "user.email=t@x";
		System.arraycopy(args, 0, command, 5, args.length);
		// The output is merged and passed to the test's own output, and any nonzero exit fails
		// with the arguments shown.
		final Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
		assertEquals(0, process.waitFor(), "git " + Arrays.toString(args));
	}
}
