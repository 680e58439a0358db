/*
 * Builds a real Subversion repository with svnadmin and svn, serves it through svnserve on a free
 * loopback port, and runs the program's Subversion code against it. serve runs once before all
 * tests and sets the static fields server, root and uuid that the tests read; stop ends the server
 * afterwards. Tests that need Git build their own mirror, whose commits carry git-svn-id lines
 * naming root and uuid, so the program maps them back to trunk or branch revisions. Every external
 * tool goes through run, which fails the test on a nonzero exit code.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tmatesoft.svn.core.SVNAuthenticationException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

/**
 * A Subversion repository made with svnadmin and served by svnserve on 127.0.0.1 with a
 * password (user t, password secret), and a Git repository that mirrors its trunk (git-svn-id lines,
 * an svn-remote section), driven through the program's own Subversion classes.
 */
class SubversionTest {
	/**
	 * JUnit fills this static directory before serve runs; it holds the repository and is the root
	 * svnserve serves with -r.
	 */
	@TempDir
	static File dir;
	/**
	 * Started in serve and destroyed in stop.
	 */
	private static Process server;
	private static String root;
	/**
	 * The git-svn-id lines in the mirrors need this uuid to match the served repository.
	 */
	private static String uuid;

	/**
	 * r1 trunk and branches, r2 trunk/a.txt and trunk/lib, r3 properties on both, r4 branches/b
	 * copied from trunk@3, r5 and r6 changes on the branch.
	 */
	@BeforeAll
	static void serve() throws Exception {
		final File repo = new File(dir, "svn");
		run(dir, "svnadmin", "create", repo.getPath());
		// Anonymous users get no access and authenticated users may write; passwd is looked up in
		// the conf directory.
		Files.write(new File(repo, "conf/svnserve.conf").toPath(),
				"[general]\nanon-access = none\nauth-access = write\npassword-db = passwd\nrealm = test\n".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(repo, "conf/passwd").toPath(), "[users]\nt = secret\n".getBytes(StandardCharsets.UTF_8));
		final int port;
		// Binding port 0 lets the system pick a free port; the socket is closed again so svnserve
		// can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// --foreground keeps svnserve attached to this process, so destroy in stop ends it.
		server = new ProcessBuilder("svnserve", "-d", "--foreground", "--listen-host", "127.0.0.1", "--listen-port", String.valueOf(port), "-r", dir.getPath()).start();
		root = "svn://127.0.0.1:" + port + "/svn";
		// Retries the connection up to 100 times, 100 ms apart (about 10 seconds), before failing:
		// the failure at i = 100 trips the assertion.
		for (int i = 0; ; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				break;
			} catch (java.io.IOException e) {
				assertTrue(i < 100, "svnserve does not answer");
				Thread.sleep(100);
			}
		}
		final String url = repo.toURI().toString().replace("file:/", "file:///");
		final File wc = new File(dir, "wc");
		// r1.
		svn(dir, "mkdir", "-m", "trunk", url + "/trunk", url + "/branches");
		svn(dir, "checkout", "-q", url + "/trunk", wc.getPath());
		Files.write(new File(wc, "a.txt").toPath(), "a\n".getBytes(StandardCharsets.UTF_8));
		assertTrue(new File(wc, "lib").mkdir());
		svn(wc, "add", "-q", "a.txt", "lib");
		// r2 adds a.txt and lib.
		svn(wc, "commit", "-q", "-m", "a");
		svn(wc, "propset", "-q", "svn:eol-style", "native", "a.txt");
		svn(wc, "propset", "-q", "svn:executable", "*", "a.txt");
		svn(wc, "propset", "-q", "svn:ignore", "*.o", "lib");
		// r3 commits the three properties.
		svn(wc, "commit", "-q", "-m", "properties");
		// r4: the peg revision @3 copies trunk as it was after the properties commit.
		svn(dir, "copy", "-q", "-m", "b", url + "/trunk@3", url + "/branches/b");
		// The working copy now points at the branch, so the next commits land there.
		svn(wc, "switch", "-q", url + "/branches/b");
		// r5 adds b5.txt and r6 adds b6.txt; the merge-info test and the latest revision 6 depend
		// on these numbers.
		for (String file : new String[] {"b5.txt", "b6.txt"}) {
			Files.write(new File(wc, file).toPath(), "b\n".getBytes(StandardCharsets.UTF_8));
			svn(wc, "add", "-q", file);
			svn(wc, "commit", "-q", "-m", "add " + file);
		}
		// run trims the output, so the uuid has no trailing newline.
		uuid = run(dir, "svnlook", "uuid", repo.getPath());
		// Runs after the repository is complete and before any test opens a Subversion connection.
		SvnRuntime.initialize();
	}

	@AfterAll
	static void stop() {
		server.destroy();
	}

	@Test
	void mergeAndCherryPickListTheSubversionPropertiesTheyWouldLose(@TempDir File work) throws Exception {
		final File git = mirror(work);
		final Label2 source = CommitIds.parse(gitRun(git, "rev-parse", "properties"));
		// The same mirror is checked twice, once as a merge and once as a cherry-pick, and both
		// must list the same lost properties.
		for (boolean cherryPick : new boolean[] {false, true}) {
			// What MergePropertyLossChecker runs before merging or cherry-picking "properties" onto HEAD.
			final FileChanges[] result = new FileChanges[1];
			// The credentials are keyed on root/trunk, the URL the mirror's trunk maps to.
			new CherryPickOrMergeTask(new UnconditionalShellProvider(new Monitor()), opener(credentials(root + "/trunk", "secret")),
					new LocalRepositoryPath(git), cherryPick, result, source).execute(ProgressReporter.NONE, CancelCheck.NONE, new Monitor());
			final StringBuilder message = new StringBuilder();
			MergePropertyLossChecker.appendLostProperties(result[0], message);
			// svn:executable is carried by Git itself, so it is not listed.
			assertEquals("\n\nFollowing files/properties will be lost:\n\na.txt: svn:eol-style\nlib: svn:ignore", message.toString());
		}
	}

	@Test
	void inTheLogWindowOfAMirrorWithoutRemoteMergeAndCherryPickWarnOfThePropertyLoss(@TempDir File work) throws Exception {
		final File git = mirror(work);
		final AppDirs dirs = LicenseUpdateTest.dirs(work);
		final ProjectSession session = new ProjectSession(new HashSet(), dirs);
		// Stores the trunk password in the session's own credential store, which the log window's
		// connections use.
		store(session.getCredentials(), session.getPasswordStoreHandle(), root + "/trunk", "secret");
		final AppContext app = LicenseUpdateTest.context(dirs, session, new NotificationCenter());
		final Display display = Display.getCurrent();
		// The log window shows the branch properties (Graph > Select Branches), opened as
		// RepositoryOpener.openRepositoryFile opens it, off the SWT thread.
		app.getOperationRunner().getRepositoryInfo(new LocalRepositoryPath(git)).save("ref://refs/heads/properties");
		final FutureTask<LogFrame> opening = new FutureTask<LogFrame>(() -> LogFrameFactory.create(app.getOperationRunner().getSettings(),
				app.getOperationRunner(), new CommitContext(new LocalRepositoryPath(git), FilePath.ROOT), new Monitor()));
		// The frame is built on another thread while this SWT thread keeps dispatching events, so
		// any work handed to the SWT thread can run.
		new Thread(opening).start();
		while (!opening.isDone()) {
			display.readAndDispatch();
		}
		final LogFrame frame = opening.get();
		frame.show();
		final Label2 source = CommitIds.parse(gitRun(git, "rev-parse", "properties"));
		final List<String> shown = new ArrayList<String>();
		// Re-arms itself every 100 ms until timerExec(-1) below cancels it, and answers each
		// visible Merge or Cherry-Pick dialog that has a Cancel button.
		final Runnable answer = new Runnable() {
			public void run() {
				display.timerExec(100, this);
				for (Shell shell : display.getShells()) {
					final Button cancel = LicenseUpdateTest.find(shell, Button.class, "Cancel");
					if (Arrays.asList("Merge", "Cherry-Pick").contains(shell.getText()) && cancel != null && shell.isVisible()) {
						final String text = LicenseUpdateTest.labels(shell);
						shown.add(text);
						// The questions before the check are answered yes, the warning itself no.
						(text.contains("will lose") ? cancel : LicenseUpdateTest.find(shell, Button.class, shell.getText())).notifyListeners(SWT.Selection, null);
					}
				}
			}
		};
		display.timerExec(100, answer);
		// For each action, keeps selecting the properties commit for up to 30 seconds until the
		// frame reports it as the selected ref, then performs the action.
		for (ActionId id : new ActionId[] {GraphActions.mergeBranch, GraphActions.cherryPick}) {
			for (long end = System.currentTimeMillis() + 30000; frame.busyIndicator.getSelectedRef(false) == null
					|| !source.equals(frame.busyIndicator.getSelectedRef(false).getCommit()); ) {
				frame.commitList.selectCommits(Collections.singletonList(source));
				assertTrue(System.currentTimeMillis() < end, "not selected");
				display.readAndDispatch();
			}
			frame.menuManager.getActionRegistry().getAction(id).performWithoutEvent();
		}
		display.timerExec(-1, answer);
		frame.getShell().dispose();
		// Four dialogs must have shown: the first is the merge warning and the fourth is the
		// cherry-pick warning with the list of lost properties.
		assertEquals(4, shown.size(), shown.toString());
		assertTrue(shown.get(0).contains("The merge will lose certain property changes, do you want to proceed?"), shown.get(0));
		assertTrue(shown.get(3).contains("The cherry-pick will lose certain property changes, do you want to proceed?")
				&& shown.get(3).contains("lost:\n\na.txt: svn:eol-style\nlib: svn:ignore"), shown.get(3));
	}

	@Test
	void mergeInfoOfAMergeOfTheBranchNamesTheBranchRevisions(@TempDir File work) throws Exception {
		final File git = mirror(work);
		gitRun(git, "checkout", "-q", "-b", "b", "properties");
		// Three empty commits stand for branch revisions r4 to r6 on branches/b.
		for (int revision = 4; revision <= 6; revision++) {
			commit(git, "b" + revision + "\n\ngit-svn-id: " + root + "/branches/b@" + revision + " " + uuid);
		}
		// Refs under refs/remotes match the svn-remote fetch and branches mappings in the mirror's
		// config.
		gitRun(git, "update-ref", "refs/remotes/b", "b");
		gitRun(git, "update-ref", "refs/remotes/trunk", "properties");
		gitRun(git, "checkout", "-q", "properties");
		// --no-ff forces a merge commit, so parent 0 is the trunk commit at r3 and parent 1 is the
		// branch.
		gitRun(git, "-c", "user.name=T", "-c", "user.email=t@x", "merge", "-q", "--no-ff", "-m", "merge b", "b");
		// Here the credentials are keyed on root, not on root/trunk.
		final RepoConnection connection = opener(credentials(root, "secret")).open(new LocalRepositoryPath(git));
		try {
			// The merge info for sending the merge commit back to trunk: the branch revisions it merges.
			final FileWatcher2 store = connection.getFileWatcher();
			final RevisionRef head = RevisionRef.of(org.eclipse.jgit.lib.ObjectId.fromString(gitRun(git, "rev-parse", "HEAD")));
			// The session is opened at the revision key of the first parent, the trunk side of the
			// merge.
			final SvnSession session = store.openSession(store.getRevisionKeys().getKey(RevisionRef.of(store.getCommit(head).getParent(0))));
			// Revisions 4, 5 and 6 from the merged branch are collapsed into the range 4-6.
			assertEquals("/branches/b:4-6", new MergeInfoCalculator(store, session, FilePath.ROOT, head).computeMergeInfo().getMergeInfo().toText());
		} finally {
			connection.close();
		}
	}

	@Test
	void loginIsAnsweredFromTheStoredCredentialsAndRefusedForAWrongPassword() throws Exception {
		final SVNRepository good = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(root));
		good.setAuthenticationManager(new SvnCredentialsManager(credentials(root, "secret")));
		// Six commits were made in serve, so the latest revision is 6.
		assertEquals(6, good.getLatestRevision());
		final SVNRepository wrong = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(root));
		wrong.setAuthenticationManager(new SvnCredentialsManager(credentials(root, "wrong")));
		assertThrows(SVNAuthenticationException.class, wrong::getLatestRevision);
	}

	@Test
	void startUpWritesTheSubversionConnectionsToTheConnectionLog(@TempDir File home) throws Exception {
		// configureSvn as the start runs it, with connection logging switched on in the settings.
		System.setProperty("defaultConnectionLogging", "true");
		// configureSvn is private and is reached through reflection.
		final java.lang.reflect.Method configureSvn = MainLauncher.class.getDeclaredMethod("configureSvn", AppDirs.class);
		configureSvn.setAccessible(true);
		try {
			configureSvn.invoke(new MainLauncher(new String[0]), new AppDirs(home, home, home));
			final SVNRepository repository = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(root));
			repository.setAuthenticationManager(new SvnCredentialsManager(credentials(root, "secret")));
			repository.getLatestRevision();
		} finally {
			// Clearing the property and SVNKit's default log keeps the logging setting and the log
			// file from reaching later tests.
			System.clearProperty("defaultConnectionLogging");
			org.tmatesoft.svn.util.SVNDebugLog.setDefaultLog(null);
		}
		// The connection log is written in the home directory given to AppDirs.
		final String log = new String(Files.readAllBytes(new File(home, "connection.log").toPath()), StandardCharsets.UTF_8);
		assertTrue(log.contains("NorteRex version"), log);
		assertTrue(log.contains("( get-latest-rev ( ) )"), log);
	}

	/**
	 * The credentials stored for the URL a session opens (the program keys them by it), as the login
	 * dialog leaves them; no dialog parent, so nothing is asked.
	 */
	private static SvnAuthenticationProvider credentials(String url, String password) throws Exception {
		// Each call builds a fresh storage and store, so different passwords in one test stay
		// apart.
		final SecureStorage storage = new SecureStorage();
		final CredentialStore store = new CredentialStore(storage);
		store(store, storage, url, password);
		return new SvnAuthenticationProvider(store, new DialogPasswordUi(null, null), () -> true, null);
	}

	private static void store(CredentialStore store, SecureStorage storage, String url, String password) throws Exception {
		// User t matches the entry in conf/passwd.
		final StoredPasswordCredentials stored = new StoredPasswordCredentials(storage, url, "t");
		stored.storePassword(password, true, new DialogPasswordUi(null, null));
		store.storePasswordCredentials(stored);
	}

	/**
	 * A Git repository that mirrors trunk: main at r2 ("a"), branch properties at r3.
	 */
	private static File mirror(File work) throws Exception {
		final File git = new File(work, "git");
		assertTrue(git.mkdirs());
		// main holds the first commit, and the properties branch is made from it.
		gitRun(git, "init", "-q", "-b", "main");
		gitRun(git, "config", "svn-remote.svn.url", root);
		gitRun(git, "config", "svn-remote.svn.fetch", "trunk:refs/remotes/trunk");
		gitRun(git, "config", "svn-remote.svn.branches", "branches/*:refs/remotes/*");
		Files.write(new File(git, "a.txt").toPath(), "a\n".getBytes(StandardCharsets.UTF_8));
		gitRun(git, "add", "a.txt");
		// The first commit records a.txt at r2.
		commit(git, "a\n\ngit-svn-id: " + root + "/trunk@2 " + uuid);
		gitRun(git, "checkout", "-q", "-b", "properties");
		// Empty commit recording r3 on the properties branch.
		commit(git, "properties\n\ngit-svn-id: " + root + "/trunk@3 " + uuid);
		// HEAD is left on main at r2, so properties is merged or cherry-picked onto it.
		gitRun(git, "checkout", "-q", "main");
		return git;
	}

	private static void commit(File git, String message) throws Exception {
		// --allow-empty lets commits carry only a git-svn-id line; the name and email are passed
		// each time because the mirror has none configured.
		gitRun(git, "-c", "user.name=T", "-c", "user.email=t@x", "commit", "-q", "--allow-empty", "-m", message);
	}

	/**
	 * The test's opener (LogWindowTest's) with the Subversion credentials the program's opener sets.
	 */
	private static RepositoryFilter opener(WatchMode credentials) {
		// Wraps the shared test opener so every connection it opens gets these Subversion
		// credentials.
		final RepositoryFilter opener = LogWindowTest.opener();
		return path -> {
			final RepoConnection connection = opener.open(path);
			connection.setSvnCredentials(credentials);
			return connection;
		};
	}

	private static void svn(File dir, String... args) throws Exception {
		// copyOf pads the prefix with nulls up to the full length, and arraycopy fills them: add
		// -q becomes svn --non-interactive add -q; --non-interactive stops svn from prompting.
		final String[] command = Arrays.copyOf(new String[] {"svn", "--non-interactive"}, args.length + 2);
		System.arraycopy(args, 0, command, 2, args.length);
		run(dir, command);
	}

	private static String gitRun(File dir, String... args) throws Exception {
		final String[] command = Arrays.copyOf(new String[] {"git"}, args.length + 1);
		System.arraycopy(args, 0, command, 1, args.length);
		return run(dir, command);
	}

	private static String run(File dir, String... command) throws Exception {
		// stderr is merged into stdout and read to the end before waitFor, so a full pipe cannot
		// stall the child.
		final Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		final String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		// The failure message shows the command and everything it printed.
		assertEquals(0, process.waitFor(), Arrays.toString(command) + ": " + out);
		return out;
	}

	/**
	 * Progress monitor with no shell for tasks that run without a window.
	 */
	private static final class Monitor implements ProgressMonitor {
		public org.eclipse.swt.widgets.Shell getShell() {
			return null;
		}

		public void runInDialog(DialogRunnable op) {
		}
	}
}
