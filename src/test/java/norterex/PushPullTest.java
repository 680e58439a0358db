package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.util.FS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Push, pull and fetch with a bare remote given by path (and once by a git:// URL), as
 * the Git project window's actions run them: Push (PushTask), Push up to Here in the pushable
 * commits (PushCommitsAction, PushConfirmation), Fetch and Pull... (PullTask, the pull dialog,
 * RemoteFetchAction); git's sessions come from the program's SshTransport.
 */
class PushPullTest {
	private static final File GIT = new File("/usr/bin/git");

	@Test
	void pushSendsTheCurrentBranchAndNeverForces(@TempDir File dir) throws Exception {
		final File clone = makeClone(dir);
		write(new File(clone, "a.txt"), "a\nlocal\n");
		git(clone, "commit", "-q", "-a", "-m", "local");
		final Queue queue = new Queue();
		final ProjectViewer.RemoteSettings settings = settings();
		push(queue, settings, clone);
		assertEquals(git(clone, "rev-parse", "HEAD"), git(dir, "--git-dir=remote.git", "rev-parse", "main"));

		// The local branch is rewritten: the push is refused, even where forcing is allowed, and
		// the remote keeps its commit.
		final String pushed = git(clone, "rev-parse", "HEAD");
		git(clone, "commit", "-q", "--amend", "-m", "amended");
		settings.getForcePushSettings().setAllowForcedPush(true);
		assertThrows(BaseAppException.class, () -> push(queue, settings, clone));
		assertEquals(pushed, git(dir, "--git-dir=remote.git", "rev-parse", "main"));
	}

	/**
	 * A remote by URL: git daemon on a loopback port, reached through the program's session
	 * provider like any remote.
	 */
	@Test
	void pushAndFetchOverTheGitProtocol(@TempDir File dir) throws Exception {
		final File clone = makeClone(dir);
		final int port;
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		final Process daemon = new ProcessBuilder("/usr/lib/git-core/git-daemon", "--listen=127.0.0.1", "--port=" + port, "--base-path=" + dir,
				"--export-all", "--enable=receive-pack", "--reuseaddr", dir.getPath()).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try {
			final String url = "git://127.0.0.1:" + port + "/remote.git";
			git(clone, "remote", "set-url", "origin", url);
			for (long end = System.currentTimeMillis() + 30000; run(clone, "ls-remote", url) != 0 && System.currentTimeMillis() < end;) {
				Thread.sleep(100);
			}
			git(clone, "commit", "-q", "--allow-empty", "-m", "over git://");
			push(new Queue(), settings(), clone);
			assertEquals(git(clone, "rev-parse", "HEAD"), git(dir, "--git-dir=remote.git", "rev-parse", "main"));

			git(dir, "--git-dir=remote.git", "update-ref", "refs/heads/main", "HEAD~1");
			pull(clone, true, null);
			assertEquals(git(clone, "rev-parse", "HEAD~1"), git(clone, "rev-parse", "origin/main"));
		} finally {
			daemon.destroy();
		}
	}

	@Test
	void pushUpToTheSelectedOutgoingCommit(@TempDir File dir) throws Exception {
		final File clone = makeClone(dir);
		git(clone, "commit", "-q", "--allow-empty", "-m", "first");
		git(clone, "commit", "-q", "--allow-empty", "-m", "second");
		final GitRepository repository = repository(clone);
		// The outgoing commits as the pushable commits panel lists them, newest first; "first" is selected.
		final List<RepoEntry> entries = new ArrayList<RepoEntry>();
		for (Object commit : CommitLog.walk(GitRef.HEAD, OPENER.open(repository), false, true).getCommits()) {
			entries.add(new RepoEntry("clone", (CommitInfo2) commit, repository, CommitOrder.next(0, null)));
		}
		assertEquals(2, entries.size());
		final OperationRequest request = request(new RepoEntryList(entries.get(1), entries));
		final Queue queue = new Queue();
		final PushCommitsAction action = new PushCommitsAction(request, settings(), queue, new DisplaySettings());
		assertTrue(action.isEnabled());
		// The question names the commit's date with its time once, as the display settings write it.
		final DisplaySettings dates = new DisplaySettings();
		assertEquals(dates.getDateFormat().format(entries.get(1).getDate()), dates.getFormatter().format(entries.get(1).getDate(), new DateFormatAdapter(settings())));
		action.performWithoutEvent();
		answer("Push");
		queue.runAll();
		assertEquals(git(clone, "rev-parse", "HEAD~1"), git(dir, "--git-dir=remote.git", "rev-parse", "main"));
	}

	/**
	 * The status bar follows the push and a fetch: the commit states computed again after it
	 * (ProjectTreeModel, as ProjectView.onProjectRefreshed runs it) reach ProjectStateItem for the
	 * same repository; a fetched commit counts as incoming.
	 */
	@Test
	void theStatusBarFollowsThePush(@TempDir File dir) throws Exception {
		final File clone = makeClone(dir);
		git(clone, "commit", "-q", "--allow-empty", "-m", "local");
		final GitProjectTree project = new GitProjectTree(clone, FS.DETECTED);
		project.refreshAll(OPENER);
		final ProjectTreeModel states = new ProjectTreeModel(null, new ChangeCounter(), null, OPENER);
		final List<String> shown = new ArrayList<String>(Arrays.asList(""));
		ProjectStateItem.install(states, new StatusPanel() {
			public void setBusy(boolean busy, Object key) {
			}

			public void update(String text, Image image, StyledTextBuilder detail) {
				shown.add(text);
			}
		}, request(null, project), () -> new DisplaySettings(), new Shell(display()));
		for (String expected : new String[] {"1 to push", "Up-to-date", "1 to merge"}) {
			if (expected.equals("Up-to-date")) {
				push(new Queue(), settings(), clone);
			} else if (expected.equals("1 to merge")) {
				// Another clone pushes a commit that Fetch brings in: the branch is behind its tracking ref.
				git(dir, "clone", "-q", "remote.git", "other");
				git(new File(dir, "other"), "commit", "-q", "--allow-empty", "-m", "remote");
				git(new File(dir, "other"), "push", "-q", "origin", "main");
				pull(clone, true, null);
			}
			states.refresh(project.getRepositories());
			for (long end = System.currentTimeMillis() + 10000; !shown.get(shown.size() - 1).equals(expected) && System.currentTimeMillis() < end;) {
				if (!display().readAndDispatch()) {
					Thread.sleep(10);
				}
			}
			assertEquals(expected, shown.get(shown.size() - 1));
		}
	}

	@Test
	void pullMergesOrRebasesAsTheBranchSaysAndFetchLeavesTheWorkingTreeAlone(@TempDir File dir) throws Exception {
		final File clone = makeDivergedClone(dir);
		final String local = git(clone, "rev-parse", "HEAD");
		final String remote = git(dir, "--git-dir=remote.git", "rev-parse", "main");

		pull(clone, true, null);
		assertEquals(local, git(clone, "rev-parse", "HEAD"));
		assertEquals(remote, git(clone, "rev-parse", "origin/main"));
		assertEquals("", git(clone, "status", "--porcelain"));
		assertTrue(!new File(clone, "b.txt").exists());

		pull(clone, false, "Pull");
		assertEquals(local + " " + remote, git(clone, "log", "-1", "--format=%P"), "a merge commit");

		git(clone, "reset", "-q", "--hard", local);
		git(clone, "config", "branch.main.rebase", "true");
		pull(clone, false, "Pull");
		assertEquals(remote, git(clone, "rev-parse", "HEAD~1"), "local rebased onto the remote");
		assertEquals("local", git(clone, "log", "-1", "--format=%s"));
	}

	@Test
	void aPullThatConflictsSaysSo(@TempDir File dir) throws Exception {
		final File clone = makeDivergedClone(dir);
		write(new File(clone, "b.txt"), "mine\n");
		git(clone, "add", "b.txt");
		git(clone, "commit", "-q", "-m", "b here too");
		final BaseAppException failure = assertThrows(BaseAppException.class, () -> pull(clone, false, "Pull"));
		assertEquals("Merging the remote changes failed with conflicts.", failure.getMessage());
		assertEquals("AA b.txt", git(clone, "status", "--porcelain"));
	}

	/**
	 * main tracks another remote; choosing origin in the Pull dialog leaves "Just fetch
	 * changes" chosen, and Pull fetches origin without touching the branch.
	 */
	@Test
	void aRemoteTheBranchDoesNotTrackChosenInThePullDialogIsFetched(@TempDir File dir) throws Exception {
		final File clone = makeDivergedClone(dir);
		git(dir, "clone", "-q", "--bare", "work", "tracked.git");
		git(clone, "remote", "add", "tracked", "../tracked.git");
		git(clone, "fetch", "-q", "tracked");
		git(clone, "branch", "-q", "-u", "tracked/main");
		final String local = git(clone, "rev-parse", "HEAD");
		answer("Pull", "origin");
		pull(clone, false, null);
		assertEquals(git(dir, "--git-dir=remote.git", "rev-parse", "main"), git(clone, "rev-parse", "origin/main"));
		assertEquals(local, git(clone, "rev-parse", "HEAD"));
	}

	/**
	 * The remote got b.txt from another clone; the clone committed a change of a.txt.
	 */
	private static File makeDivergedClone(File dir) throws Exception {
		final File clone = makeClone(dir);
		git(dir, "clone", "-q", "remote.git", "other");
		final File other = new File(dir, "other");
		write(new File(other, "b.txt"), "b\n");
		git(other, "add", "b.txt");
		git(other, "commit", "-q", "-m", "remote");
		git(other, "push", "-q", "origin", "main");
		write(new File(clone, "a.txt"), "a\nlocal\n");
		git(clone, "commit", "-q", "-a", "-m", "local");
		return clone;
	}

	/**
	 * As the window's Fetch runs, or its Pull... with the dialog answered by the button.
	 */
	private static void pull(File clone, boolean fetchOnly, String button) throws Exception {
		final Queue queue = new Queue();
		final PullTask task = new PullTask(request(null), queue, OPENER, fetchOnly, null, statusHandler(), settings());
		if (button != null) {
			answer(button);
		}
		task.perform(Collections.singleton(repository(clone)), null);
		queue.runAll();
	}

	/**
	 * Once the dialog named as the button shows, presses it.
	 */
	private static void answer(String label) {
		answer(label, null);
	}

	/**
	 * Chooses the remote in the dialog's combo first, as a user's pick does.
	 */
	private static void answer(String label, String remote) {
		final Display display = display();
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					final Button button = label.equals(shell.getText()) ? find(shell, label) : null;
					if (button != null) {
						final Combo combo = remote != null ? LogWindowTest.find(shell, Combo.class) : null;
						if (combo != null) {
							combo.select(combo.indexOf(remote));
							combo.notifyListeners(SWT.Selection, null);
						}
						// Pressed once the dialog's open has run.
						display.timerExec(200, () -> button.notifyListeners(SWT.Selection, null));
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
	}

	private static Button find(Composite parent, String label) {
		for (Control control : parent.getChildren()) {
			final Button button = control instanceof Button && label.equals(((Button) control).getText()) ? (Button) control
					: control instanceof Composite ? find((Composite) control, label) : null;
			if (button != null) {
				return button;
			}
		}
		return null;
	}

	/**
	 * The window's handler of fetched submodules, of a window with no folder open.
	 */
	private static StatusHandler statusHandler() throws Exception {
		final java.lang.reflect.Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		field.setAccessible(true);
		final ProjectView view = (ProjectView) ((sun.misc.Unsafe) field.get(null)).allocateInstance(ProjectView.class);
		return new StatusHandler(null, null, view, null, null, null, null, null, null);
	}

	private static final ProgressCallback CALLBACK = new ProgressCallback() {
		public CommandLog commandLog() {
			return CommandLog.NULL_LOG;
		}

		public void onProgress(String s) {
		}

		public void onMessage(String s) {
		}
	};

	private static void push(Queue queue, ProjectViewer.RemoteSettings settings, File clone) throws Exception {
		final PushTask task = new PushTask(request(null), settings, queue, null);
		task.perform(Collections.singleton(repository(clone)), null);
		queue.runAll();
	}

	/**
	 * A bare remote.git with main (a.txt) and a clone of it tracking origin/main.
	 */
	static File makeClone(File dir) throws Exception {
		final File work = new File(dir, "work");
		assertTrue(work.mkdirs());
		git(work, "init", "-q", "-b", "main");
		write(new File(work, "a.txt"), "a\n");
		git(work, "add", "a.txt");
		git(work, "commit", "-q", "-m", "init");
		git(dir, "clone", "-q", "--bare", "work", "remote.git");
		git(dir, "clone", "-q", "remote.git", "clone");
		return new File(dir, "clone");
	}

	/**
	 * The push and pull settings of a Git project window.
	 */
	private static ProjectViewer.RemoteSettings settings() {
		return new ProjectViewer.RemoteSettings(OPENER, new DisplaySettings());
	}

	private static GitRepository repository(File dir) {
		return new GitRepository(WORKSPACE.open(dir));
	}

	private static final GitWorkspaceFactory WORKSPACE = new GitWorkspaceFactory() {
		protected File getBaseDir() {
			return GIT;
		}
	};

	/**
	 * Opens repositories as OperationRunner does, with git's sessions from AppContext.createSession's
	 * provider (system ssh; no command server, so nothing may ask for a password).
	 */
	private static final RepositoryFilter OPENER = new RepositoryFilter() {
		public RepoConnection open(RepositoryPath path) {
			final SessionProvider sessions = SshTransport.create(new com.miratra.dvcs.transport.ssh.DefaultSshTransport(new DefaultEventQueue()),
					new com.miratra.norterex.transport.askpass.AskPassRegistry(), new com.miratra.dvcs.transport.ssh.SshSettings(),
					new CredentialStore(new SecureStorage()), new DefaultEventQueue(), 1, false, new ProjectWindowModelTest.NoShell());
			final GitClient git = new GitClient(GIT, new DefaultEventQueue(), sessions);
			return new RepoConnection(WORKSPACE.open(path.getDirectory()), new GitConfigCache(GitClient.wrap(git)), path, this, git);
		}
	};

	/**
	 * The request of a project window without a selection, built as ProjectView builds it.
	 */
	private static OperationRequest request(RepoEntryList selected) {
		return request(selected, null);
	}

	/**
	 * With the folder session the tree shows, as ProjectView sets it.
	 */
	private static OperationRequest request(RepoEntryList selected, GitProjectTree session) {
		final Shell shell = new Shell(display());
		final PushableCommitsModel commits = new PushableCommitsModel(stub(RepoEvents.class), stub(DateFormats.class)) {
			protected ProjectTreeNode getRootNode() {
				return null;
			}

			public RepoEntryList createPushRequest() {
				return selected;
			}
		};
		final TreeContext tree = new TreeContext(new TreeStateModel(), (c, s) -> s, ExpandPolicy.NEVER);
		tree.getTree().createControl(true, new Point(100, 100), shell);
		tree.setSession(session);
		return new OperationRequest(tree, commits, new FocusManager(), new ChangeCounter());
	}

	private static Display display() {
		if (Display.getCurrent() == null) {
			SwtThread.createDisplay("PushPullTest");
		}
		return Display.getCurrent();
	}

	@SuppressWarnings("unchecked")
	private static <T> T stub(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (p, m, a) -> null);
	}

	/**
	 * The window's task queue: the queued commands run when the test says so.
	 */
	private static final class Queue implements RepositoryContext2 {
		final List<Object> queued = new ArrayList<Object>();

		public TaskQueue getTaskQueue() {
			return (TaskQueue) Proxy.newProxyInstance(TaskQueue.class.getClassLoader(), new Class[] {TaskQueue.class}, (p, m, a) -> {
				queued.add(a[0]);
				return null;
			});
		}

		public ProgressMonitor getProgressMonitor() {
			return new ProjectWindowModelTest.NoShell();
		}

		/**
		 * Runs the queued commands off the SWT thread, as the window's job queue does, while the
		 * test's thread keeps the display going for the questions they ask.
		 */
		void runAll() throws Exception {
			final Exception[] failure = new Exception[1];
			final Display display = display();
			final Thread jobs = new Thread(() -> {
				try {
					while (!queued.isEmpty()) {
						final Object command = queued.remove(0);
						if (command instanceof QueuedCommand) {
							((QueuedCommand) command).run(OPENER, CALLBACK, (s, p, r) -> {
							}, ProgressReporter.NONE, CancelCheck.NONE);
						} else {
							((RepositoryCommand) command).execute(OPENER, ProgressReporter.NONE, CancelCheck.NONE, new ProjectWindowModelTest.NoShell());
						}
					}
				} catch (Exception e) {
					failure[0] = e;
				}
			});
			jobs.start();
			// Polled: a wake sent just before the display sleeps can be lost.
			while (jobs.isAlive()) {
				if (!display.readAndDispatch()) {
					Thread.sleep(10);
				}
			}
			if (failure[0] != null) {
				throw failure[0];
			}
		}
	}

	private static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static int run(File dir, String... args) throws Exception {
		final List<String> command = new ArrayList<String>(Arrays.asList(GIT.getPath()));
		command.addAll(Arrays.asList(args));
		return new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
	}

	static String git(File dir, String... args) throws Exception {
		final List<String> command = new ArrayList<String>(Arrays.asList(GIT.getPath(), "-c", "user.name=T", "-c", "user.email=t@x"));
		command.addAll(Arrays.asList(args));
		final Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		final ByteArrayOutputStream output = new ByteArrayOutputStream();
		process.getInputStream().transferTo(output);
		assertEquals(0, process.waitFor(), "git " + command + ": " + output);
		return output.toString("UTF-8").trim();
	}
}
