/*
 * Integration tests that run the git binary at a fixed path against throwaway working trees in
 * JUnit temp folders, then check each outcome by running git again and comparing its trimmed
 * output. Each test starts from the fixed mix of modified, staged and untracked files that
 * makeWorkingTree builds. The commit helper builds the dialog and schedules a timer that fills in
 * and presses its controls while open blocks in the event loop; it runs the operation the action
 * hands on only when the dialog was accepted. All repository access goes through the shared
 * OPENER, which points at the same git executable.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Commit, stage, unstage and remove in a Git working tree, as the Git project window runs them:
 * GitCommitAction loads the changes, the commit dialog is answered through its controls, and the
 * operation it hands on runs on the window's repository access; GitIndexAction's task runs git
 * add, reset and rm.
 */
class CommitStageTest {
	/**
	 * The same File is the executable that the git helper runs and what WORKSPACE's getBaseDir
	 * returns, so the tests need git installed at this path.
	 */
	private static final File GIT = new File("/usr/bin/git");
	private static final GitWorkspaceFactory WORKSPACE = new GitWorkspaceFactory() {
		protected File getBaseDir() {
			return GIT;
		}
	};
	/**
	 * Opens repositories as the window's repository access does.
	 */
	private static final RepositoryFilter OPENER = new RepositoryFilter() {
		// A field of the anonymous opener, so one client is shared by every connection it opens;
		// each config purpose is answered with EmptyConfigProvider's config.
		final GitClient git = new GitClient(GIT, new DefaultEventQueue(), purpose -> EmptyConfigProvider.INSTANCE.getConfig(purpose));

		public RepoConnection open(RepositoryPath path) {
			// Each call opens a fresh workspace on the path's directory and wraps the shared
			// client in a new config cache; passing this gives the connection its opener.
			return new RepoConnection(WORKSPACE.open(path.getDirectory()), new GitConfigCache(GitClient.wrap(git)), path, this, git);
		}
	};

	@Test
	void theCheckedLocalFilesAreCommittedAndAmendReplacesTheLastCommit(@TempDir File dir) throws Exception {
		final File repo = makeWorkingTree(dir);
		// Toggling the c.txt item changes its check state, and the log and status show that it was
		// left out: a.txt, b.txt and sub/d.txt are committed, and c.txt stays untracked.
		assertTrue(commit(repo, new CommitSettings(), "Commit", "local", "Local Changes", "c.txt"));
		assertEquals("local\n\na.txt\nb.txt\nsub/d.txt", git(repo, "log", "-1", "--name-only", "--format=%s"));
		assertEquals("?? c.txt", git(repo, "status", "--short"));

		// Nothing is staged now: the local changes are offered, the untracked file among them.
		assertTrue(commit(repo, new CommitSettings(), "Commit", "amended", "Amend last commit"));
		assertEquals("amended\n\na.txt\nb.txt\nc.txt\nsub/d.txt", git(repo, "log", "-1", "--name-only", "--format=%s"));
		// Two commits (init plus amended) rather than three shows that amend replaced the last
		// commit instead of adding one.
		assertEquals("2", git(repo, "rev-list", "--count", "HEAD"));
		assertEquals("", git(repo, "status", "--short"));
	}

	@Test
	void commitAndPushCommitsTheStagedChangesAndPushesTheBranch(@TempDir File dir) throws Exception {
		final File repo = makeWorkingTree(dir);
		// The bare clone acts as the remote; the fetch creates origin/main so that the upstream
		// set next exists and the push has a target.
		git(dir, "clone", "-q", "--bare", repo.getPath(), "remote.git");
		git(repo, "remote", "add", "origin", new File(dir, "remote.git").getPath());
		git(repo, "fetch", "-q", "origin");
		git(repo, "branch", "-q", "-u", "origin/main");
		// With no toggles the dialog's default is taken, and the log shows that only the staged
		// b.txt was committed.
		assertTrue(commit(repo, new CommitSettings(), "Commit & Push", "staged"));
		assertEquals("staged\n\nb.txt", git(repo, "log", "-1", "--name-only", "--format=%s"));
		// The remote's main naming the local HEAD shows that the push happened.
		assertEquals(git(repo, "rev-parse", "HEAD"), git(new File(dir, "remote.git"), "rev-parse", "main"));
		assertEquals(" M a.txt\n?? c.txt\n?? sub/", git(repo, "status", "--short"));
	}

	@Test
	void aMergeInProgressGivesAMergeCommitOrASimpleCommit(@TempDir File dir) throws Exception {
		final File repo = makeWorkingTree(dir);
		// Committing on main first makes both branches, started from HEAD~1, diverge from it, so
		// each merge needs a real merge commit.
		git(repo, "commit", "-q", "-a", "-m", "main");
		for (String branch : Arrays.asList("one", "two")) {
			git(repo, "checkout", "-q", "-b", branch, "HEAD~1");
			write(new File(repo, branch + ".txt"), branch + "\n");
			git(repo, "add", branch + ".txt");
			git(repo, "commit", "-q", "-m", branch);
			git(repo, "checkout", "-q", "main");
		}
		git(repo, "merge", "-q", "--no-commit", "--no-ff", "one");
		assertTrue(commit(repo, new CommitSettings(), "Commit", "merged one", "Merge commit (multiple parents)"));
		// rev-list --parents prints the commit's hash followed by its parents, so 3 tokens means
		// two parents.
		assertEquals(3, git(repo, "rev-list", "--parents", "-1", "HEAD").split(" ").length);
		git(repo, "merge", "-q", "--no-commit", "--no-ff", "two");
		// Without the merge option the result has one parent (2 tokens) and holds only two.txt.
		assertTrue(commit(repo, new CommitSettings(), "Commit", "two as a simple commit"));
		assertEquals(2, git(repo, "rev-list", "--parents", "-1", "HEAD").split(" ").length);
		assertEquals("two as a simple commit\n\ntwo.txt", git(repo, "log", "-1", "--name-only", "--format=%s"));
	}

	@Test
	void theMessageAReverseMergePreparedIsOffered(@TempDir File dir) throws Exception {
		final File repo = makeWorkingTree(dir);
		git(repo, "commit", "-q", "-a", "-m", "second");
		final String second = git(repo, "rev-parse", "HEAD");
		// What the log window's Reverse-Merge runs; the dialog's message is left as offered.
		final RepositoryTask revert = new ReverseMergeTask(new LocalRepositoryPath(repo), CommitIds.parse(second), null);
		// The callback lambda ignores every notification.
		revert.execute(OPENER, new OperationOptions(CommandLog.NULL_LOG), (source, phase, restore) -> {
		}, ProgressReporter.NONE, CancelCheck.NONE);
		// A null message leaves the dialog's text as the reverse merge prepared it, which the log
		// subject then shows.
		assertTrue(commit(repo, new CommitSettings(), "Commit", null));
		assertEquals("second (reverse-merged from commit " + second + ")", git(repo, "log", "-1", "--format=%s"));
	}

	@Test
	void anEmptyMessageCannotBeCommitted(@TempDir File dir) throws Exception {
		final File repo = makeWorkingTree(dir);
		// Nothing typed: Commit is disabled from the start.
		assertFalse(commit(repo, new CommitSettings(), "Commit", null));
		assertEquals("1", git(repo, "rev-list", "--count", "HEAD"));
	}

	/**
	 * The commit page of the preferences cleared "Add untracked files": the next commit offers the
	 * changes of tracked files only.
	 */
	@Test
	void theCommitOptionsTakeEffectOnTheNextCommit(@TempDir File dir) throws Exception {
		final File repo = makeWorkingTree(dir);
		final CommitSettings settings = new CommitSettings();
		final CommitOptionsPanel panel = new CommitOptionsPanel();
		final Shell shell = new Shell(display());
		final List<Control> controls = new ArrayList<Control>();
		// The panel is built in a throwaway shell only so that its check boxes can be found and
		// set before saveSettings writes them into settings.
		collect(panel.createContents(shell), controls);
		panel.loadSettings(settings);
		for (Control control : controls) {
			// Matched by the end of the label, since only that part is compared.
			if (control instanceof Button && ((Button) control).getText().endsWith("Add untracked files")) {
				((Button) control).setSelection(false);
			}
		}
		panel.saveSettings(settings);
		shell.dispose();
		assertTrue(commit(repo, settings, "Commit", "tracked", "Local Changes"));
		assertEquals("tracked\n\na.txt\nb.txt", git(repo, "log", "-1", "--name-only", "--format=%s"));
		assertEquals("?? c.txt\n?? sub/", git(repo, "status", "--short"));
	}

	@Test
	void stageUnstageAndRemoveAsGitReportsThem(@TempDir File dir) throws Exception {
		final File repo = makeWorkingTree(dir);
		final LocalRepositoryPath path = new LocalRepositoryPath(repo);
		// Raw list of FileSource items for a.txt and sub/d.txt; b.txt is deliberately absent, so
		// its staged state must survive unstage.
		final List files = Arrays.asList(new FileSource(path, FilePath.of("a.txt")), new FileSource(path, FilePath.of("sub/d.txt")));
		index(files, GitIndexAction.STAGE);
		// Staging adds a.txt's change and the untracked sub/d.txt (A); b.txt was already staged,
		// and c.txt is untouched.
		assertEquals("M  a.txt\nM  b.txt\nA  sub/d.txt\n?? c.txt", git(repo, "status", "--short"));
		index(files, GitIndexAction.UNSTAGE);
		// Unstage returns a.txt to unstaged and sub/ to untracked, while b.txt stays staged
		// because it was not in the list.
		assertEquals(" M a.txt\nM  b.txt\n?? c.txt\n?? sub/", git(repo, "status", "--short"));
		index(Arrays.asList(new FileSource(path, FilePath.of("a.txt"))), GitIndexAction.REMOVE);
		// After remove, a.txt is deleted in the index (D) but still present on disk (??).
		assertEquals("D  a.txt\nM  b.txt\n?? a.txt\n?? c.txt\n?? sub/", git(repo, "status", "--short"));
	}

	private static void index(List files, int mode) throws Exception {
		new GitIndexAction.IndexTask(files, mode).execute(OPENER, new OperationOptions(CommandLog.NULL_LOG),
				(source, phase, restore) -> {
				}, ProgressReporter.NONE, CancelCheck.NONE);
	}

	/**
	 * Loads the changes as the action does, answers the dialog (message unless null, the radio
	 * buttons and check boxes named by label, the tree items named by path toggled), presses the
	 * button and runs the commit it hands on.
	 */
	private static boolean commit(File repo, CommitSettings settings, String button, String message, String... toggles) throws Exception {
		final Display display = display();
		final GitRepository repository = new GitRepository(WORKSPACE.open(repo));
		// One-element array so that the anonymous task below can hand out the loaded changes;
		// changes[0] is read right after load, so this relies on load calling applyMessage before
		// it returns.
		final RepositoryRef[] changes = new RepositoryRef[1];
		final TaskContext context = new TaskContext() {
			public RepositoryFilter getRepositories() {
				return OPENER;
			}

			public ShellSource getShellSource() {
				return new ShellSource() {
					// No progress monitor; runWithShell calls the consumer at once with a null
					// shell.
					public ProgressMonitor get() {
						return null;
					}

					public void runWithShell(ShellConsumer consumer) {
						consumer.accept(null);
					}
				};
			}
		};
		new TemplateMessageTask(context, new FileSource(repository, FilePath.ROOT)) {
			protected void applyMessage(RepositoryRef loaded, String template) {
				changes[0] = loaded;
			}
		}.load(ProgressReporter.NONE, CancelCheck.NONE);
		// In-memory message store that starts empty and keeps whatever the dialog saves.
		final MessageStore store = new MessageStore() {
			private String message;

			public String load() {
				return message;
			}

			public void save(String value) {
				message = value;
			}
		};
		final CommitDialog dialog = GitCommitAction.createDialog(repository, changes[0], null, store, settings,
				proxy(LogServices.class), proxy(ProgressMonitor.class));
		// open blocks in the dialog's event loop, so the controls can only be answered from a
		// timer that fires inside it after 300 ms.
		display.timerExec(300, () -> {
			final List<Control> controls = new ArrayList<Control>();
			collect(dialog.getShell(), controls);
			for (Control control : controls) {
				// Every Text control receives the message, not just the first.
				if (control instanceof Text && message != null) {
					((Text) control).setText(message);
				} else if (control instanceof Button && Arrays.asList(toggles).contains(((Button) control).getText().replaceFirst("^&", ""))) {
					((Button) control).setSelection(true);
					control.notifyListeners(SWT.Selection, new Event());
				} else if (control instanceof Tree) {
					for (TreeItem item : ((Tree) control).getItems()) {
						if (Arrays.asList(toggles).contains(item.getText())) {
							// Flips the check and sends a Selection event with the item and CHECK
							// detail, as a click on the item's check box does.
							item.setChecked(!item.getChecked());
							final Event event = new Event();
							event.item = item;
							event.detail = SWT.CHECK;
							control.notifyListeners(SWT.Selection, event);
						}
					}
				}
			}
			for (Control control : controls) {
				// The regex drops an & that precedes a non-blank, so "&Commit" becomes "Commit",
				// while the & in "Commit & Push" (followed by a space) stays.
				if (control instanceof Button && button.equals(((Button) control).getText().replaceAll("&(?=\\S)", ""))) {
					// A disabled button closes the dialog instead, so the test fails rather than waits.
					if (control.isEnabled()) {
						control.notifyListeners(SWT.Selection, new Event());
					} else {
						control.getShell().close();
					}
					// Only the first matching button is pressed.
					return;
				}
			}
		});
		final boolean committed = dialog.open(); 
		if (committed) {
			// The operation runs on the same opener the dialog's repository access uses, with a
			// callback that discards the log and all messages.
			GitCommitAction.createCommit(dialog, repository, store).run(OPENER, new ProgressCallback() {
				public CommandLog commandLog() {
					return CommandLog.NULL_LOG;
				}

				public void onProgress(String s) {
				}

				public void onMessage(String s) {
				}
			}, (source, phase, restore) -> {
			}, ProgressReporter.NONE, CancelCheck.NONE);
		}
		// Reports whether the dialog was accepted; the commit's effect on the repository is
		// checked by the callers through git.
		return committed;
	}

	private static Display display() {
		// Reuses the display of the current thread, creating one only when there is none.
		return Display.getCurrent() != null ? Display.getCurrent() : SwtThread.createDisplay("CommitStageTest");
	}

	private static void collect(Control control, List<Control> controls) {
		// Depth first, each parent added before its children.
		controls.add(control);
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collect(child, controls);
			}
		}
	}

	/**
	 * Answers null, or a proxy of the same kind for an interface.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type},
				(p, m, a) -> m.getReturnType().isInterface() ? proxy(m.getReturnType()) : null);
	}

	/**
	 * a.txt modified, b.txt staged, c.txt untracked, sub/d.txt untracked.
	 */
	private static File makeWorkingTree(File dir) throws Exception {
		final File repo = new File(dir, "repo");
		// -b main fixes the branch name, which the push test's origin/main relies on.
		git(dir, "init", "-q", "-b", "main", "repo");
		write(new File(repo, "a.txt"), "a\n");
		write(new File(repo, "b.txt"), "b\n");
		git(repo, "add", "-A");
		git(repo, "commit", "-q", "-m", "init");
		write(new File(repo, "a.txt"), "a\nmodified\n");
		write(new File(repo, "b.txt"), "b\nstaged\n");
		git(repo, "add", "b.txt");
		write(new File(repo, "c.txt"), "c\n");
		assertTrue(new File(repo, "sub").mkdirs());
		write(new File(repo, "sub/d.txt"), "d\n");
		return repo;
	}

	private static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String git(File dir, String... args) throws Exception {
		// The -c identity lets commits succeed without any global git configuration.
		final List<String> command = new ArrayList<String>(Arrays.asList(GIT.getPath(), "-c", "user.name=T", "-c", "user.email=t@x"));
		command.addAll(Arrays.asList(args));
		// Stderr is merged into stdout, so a failure message carries git's errors, and the whole
		// output is read before waitFor.
		final Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		// stripTrailing drops the final newline, so the output compares directly with the expected
		// strings.
		final String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).stripTrailing();
		// Any nonzero exit fails the test with the arguments and git's output.
		assertEquals(0, process.waitFor(), "git " + Arrays.toString(args) + ": " + out);
		return out;
	}
}
