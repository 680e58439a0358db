/*
 * Drives the branch features end to end on repositories made by LogWindowTest: a scheduled `press`
 * answers each dialog through its own buttons and fields, the dialog or action then runs, and the
 * resulting tasks run through `Session`. `Session` builds dynamic proxies for the contexts,
 * monitors and task queues the actions need; submitted tasks collect in its `queued` list until
 * `runQueued` executes them. Each test then checks refs, HEAD, upstream config or working-tree
 * files with git itself. `press` and the `timerExec` callbacks must be scheduled before the
 * blocking `open` call, because they run inside the dialog's own event loop.
 */
package norterex;

import static norterex.TagsStashesTest.collect;
import static norterex.TagsStashesTest.display;
import static norterex.TagsStashesTest.git;
import static norterex.TagsStashesTest.read;
import static norterex.TagsStashesTest.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Branches of a Git repository made with git, run as the Branch Manager and the log
 * window's Branch menu run them: the dialog is answered through its own buttons, the task it leads
 * to runs on the repository, and git reports the refs, HEAD and upstream config afterwards.
 */
class BranchesTest {
	@Test
	void addABranchAtTheSelectedCommitAndSwitchToIt(@TempDir File dir) throws Exception {
		// The repository has main, feature and, on main, a merge commit; HEAD~1 is its first
		// parent.
		final File repo = LogWindowTest.makeRepository(dir);
		final String parent = git(repo, "rev-parse", "HEAD~1");
		final Session session = new Session(repo);
		// What the log window's Add Branch (F7, CommitDiffAction) schedules for the selected commit.
		RefreshTrigger.schedule(session.path, new TextSourceAdapter(CommitIds.parse(parent)), session.context());
		session.press("Add branch to current HEAD commit", "Add Branch & Switch", "topic");
		// Runs the task that Add Branch & Switch submitted to the session's queue.
		session.runQueued();
		assertEquals(parent, git(repo, "rev-parse", "topic"));
		assertEquals("refs/heads/topic", git(repo, "symbolic-ref", "HEAD"));
		// Creating the branch at a commit must leave no branch.topic.* keys, meaning no upstream
		// was configured.
		assertFalse(git(repo, "config", "--list").contains("branch.topic."));
	}

	@Test
	void theBranchNameDialogRefusesAnInvalidNameAndTheCurrentBranch() throws Exception {
		// No repository is needed here, because only the name dialog and its validator run.
		final Session session = new Session(null);
		final BranchNameDialog dialog = BranchNameDialog.create(new BranchNameValidator(Arrays.asList("main", "topic"), "main"), session.monitor());
		final List<String> seen = new ArrayList<String>();
		// The timer fires inside the modal dialog's loop; each name is typed in turn and the state
		// of the Add Branch button and the message are recorded after each one.
		display().timerExec(300, () -> {
			final List<Control> controls = session.controls("Add branch to current HEAD commit");
			for (String name : new String[] {"bad..name", "main", "topic2"}) {
				((Text) find(controls, Text.class, null)).setText(name);
				seen.add(find(controls, Button.class, "Add Branch").isEnabled() + " " + messages(controls));
			}
			find(controls, Button.class, "Cancel").notifyListeners(SWT.Selection, null);
		});
		// Cancel makes open return false.
		assertFalse(dialog.open());
		assertEquals(Arrays.asList("false 'bad..name' is not a valid branch name.",
				"false 'main' is the current branch. Use a different name.", "true Enter the name of the local branch to create."), seen);
	}

	@Test
	void deleteALocalBranchARemoteTrackingBranchAndABranchOnTheRemote(@TempDir File dir) throws Exception {
		final File repo = LogWindowTest.makeRepository(dir);
		final File bare = addRemote(dir, repo, "old", "gone");
		git(repo, "branch", "topic");
		final Session session = new Session(repo);
		// Deleting the remote-tracking ref origin/gone only touches the local ref, so the bare
		// remote still has gone.
		session.run(new DeleteBranchOperation(session.path, GitRef.fromBranch("topic")));
		session.run(new DeleteBranchOperation(session.path, GitRef.fromName("refs/remotes/origin/gone")));
		// Removing origin/old deletes old on the bare remote and its tracking ref here.
		session.run(new RemoveRemoteBranchOperation(session.path, GitRef.fromName("refs/remotes/origin/old")));
		assertEquals("feature\nmain\norigin/main", git(repo, "branch", "-a", "--format=%(refname:short)"));
		assertEquals("gone\nmain", git(bare, "branch", "--format=%(refname:short)"));
	}

	@Test
	void renameABranch(@TempDir File dir) throws Exception {
		final File repo = LogWindowTest.makeRepository(dir);
		git(repo, "branch", "topic", "HEAD~1");
		final Session session = new Session(repo);
		// The press is scheduled first so it runs inside the name dialog that showNameDialog opens
		// next, and the dialog returns "renamed".
		session.press("Rename Branch", "OK", "renamed");
		final String name = RenameBranchDialog.showNameDialog("topic", new BranchNameValidator(Arrays.asList("main", "topic"), "main"),
				"Rename the branch", "Enter the new name for the branch.", session.monitor());
		session.run(new RenameBranchTask(session.path, session.head("refs/heads/topic"), name));
		assertEquals("feature\nmain\nrenamed", git(repo, "branch", "--format=%(refname:short)"));
		assertEquals(git(repo, "rev-parse", "HEAD~1"), git(repo, "rev-parse", "renamed"));
	}

	@Test
	void theBranchManagerRefusesToRenameOntoABranchItLoaded(@TempDir File dir) throws Exception {
		final File repo = LogWindowTest.makeRepository(dir);
		git(repo, "branch", "topic2");
		final Session session = new Session(repo);
		// As the Branches tab is built: the validator is handed out before the rows load.
		final BranchTable table = session.table(false);
		final BranchNameValidator validator = table.getNameValidator();
		session.load(table);
		final List<String> seen = new ArrayList<String>();
		display().timerExec(300, () -> {
			final List<Control> controls = session.controls("Rename Branch");
			((Text) find(controls, Text.class, null)).setText("feature");
			seen.add(find(controls, Button.class, "OK").isEnabled() + " " + messages(controls));
			find(controls, Button.class, "Cancel").notifyListeners(SWT.Selection, null);
		});
		assertEquals(null, RenameBranchDialog.showNameDialog("topic2", validator, "Rename the branch", "Enter the new name for the branch.", session.monitor()));
		assertEquals(Arrays.asList("false A branch with this name already exists. Use a different name."), seen);
	}

	@Test
	void theTagsTabsAddOpensWhileTagsAreListedAndOffersThem(@TempDir File dir) throws Exception {
		final Session session = new Session(LogWindowTest.makeRepository(dir));
		// Shows the Tags table, whose rows the Add Tag dialog then offers.
		final BranchTable table = session.table(true);
		session.load(table);
		final List<String> offered = new ArrayList<String>();
		display().timerExec(300, () -> {
			final List<Control> controls = session.controls("Add Tag");
			offered.addAll(Arrays.asList(((Combo) find(controls, Combo.class, null)).getItems()));
			find(controls, Button.class, "Cancel").notifyListeners(SWT.Selection, null);
		});
		// The action's dialog opens while the table's tags are loaded, and its combo lists the
		// only tag, v1.
		new AddTagAction(null, null, table.getMenuHandler(), session.monitor()).execute(table.getMenuHandler());
		assertEquals(Arrays.asList("v1"), offered);
	}

	@Test
	void switchToALocalBranchDiscardingChangesWithFastForwardAndToARemoteBranchAsANewTrackingBranch(@TempDir File dir) throws Exception {
		final File repo = LogWindowTest.makeRepository(dir);
		addRemote(dir, repo, "other");
		git(repo, "branch", "topic", "HEAD~1");
		git(repo, "branch", "--set-upstream-to=main", "topic");
		write(repo, "a.txt", "local change\n");
		final Session session = new Session(repo);
		// A local branch with an upstream: fast-forward is preselected, throwing away is ticked.
		final SwitchBranchDialog local = new SwitchBranchDialog(true, session.monitor());
		session.press("Switch Branch", "Switch", "+Throw away local changes");
		assertTrue(local.open());
		// With fast-forward and discard on, topic moves to main's commit and the change to a.txt
		// is gone.
		session.run(new SwitchBranchTask(session.path, GitRef.fromBranch("topic"), null, local.isFastForward(), local.isDiscard(), false, false, null));
		assertEquals("refs/heads/topic", git(repo, "symbolic-ref", "HEAD"));
		assertEquals(git(repo, "rev-parse", "main"), git(repo, "rev-parse", "topic"));
		assertEquals("", git(repo, "status", "--porcelain"));

		// Checking out origin/other creates a local branch other that tracks it; the validator
		// knows the existing local branch names.
		final SwitchBranchDialog2 remote = new SwitchBranchDialog2("origin/other", new BranchNameValidator(Arrays.asList("feature", "main", "topic"), "topic"),
				session.monitor());
		session.press("Switch Branch", "Switch");
		assertTrue(remote.open());
		// The name the dialog proposes, used as the new local branch.
		final GitRef branch = GitRef.fromBranch(remote.getBranchName());
		session.run(new SwitchBranchTask(session.path, GitRef.fromName("refs/remotes/origin/other"), branch, false, false, remote.isForce(),
				remote.isAllowFetch(), null));
		assertEquals("refs/heads/other", git(repo, "symbolic-ref", "HEAD"));
		assertEquals("origin/other", git(repo, "rev-parse", "--abbrev-ref", "other@{upstream}"));
	}

	@Test
	void checkOutTheSelectedCommit(@TempDir File dir) throws Exception {
		final File repo = LogWindowTest.makeRepository(dir);
		final String parent = git(repo, "rev-parse", "HEAD~1");
		final Session session = new Session(repo);
		// What the log window's Check Out (Ctrl+G) runs for a commit without a branch.
		final CheckOutCommitAction action = new CheckOutCommitAction(session.selection(parent), session.context());
		session.press("Check Out", "Check Out");
		action.onChanged();
		action.performWithoutEvent();
		session.runQueued();
		assertEquals(parent, git(repo, "rev-parse", "HEAD"));
		// abbrev-ref prints HEAD itself when HEAD is detached.
		assertEquals("HEAD", git(repo, "rev-parse", "--abbrev-ref", "HEAD"));
	}

	@Test
	void setTheTrackedBranchAndRemoveIt(@TempDir File dir) throws Exception {
		final File repo = LogWindowTest.makeRepository(dir);
		addRemote(dir, repo);
		git(repo, "branch", "topic");
		final Session session = new Session(repo);
		// The Branch Manager offers the other branches; a remote one is preselected.
		final TrackedBranchDialog dialog = new TrackedBranchDialog(GitRef.fromBranch("topic"),
				new ArrayList<Object>(Arrays.asList(session.head("refs/heads/main"), session.head("refs/remotes/origin/main"))), session.monitor());
		session.press("Track Branch", "OK");
		assertTrue(dialog.open());
		session.run(new SetTrackingBranchTask(session.path, GitRef.fromBranch("topic"), dialog.getSelectedBranch().getRef()));
		assertEquals("origin/main", git(repo, "rev-parse", "--abbrev-ref", "topic@{upstream}"));
		// Removing tracking deletes the branch.topic.* config the previous step wrote.
		session.run(new RemoveTrackingTask(session.path, GitRef.fromBranch("topic")));
		assertFalse(git(repo, "config", "--list").contains("branch.topic."));
	}

	@Test
	void resetTheCurrentBranchToTheSelectedCommitKeepingUntouchedLocalChanges(@TempDir File dir) throws Exception {
		final File repo = LogWindowTest.makeRepository(dir);
		final String parent = git(repo, "rev-parse", "HEAD~1");
		write(repo, "a.txt", "local\n");
		final Session session = new Session(repo);
		// What the log window's Reset (Ctrl+R) runs for the selected commit, in Merge mode.
		final ResetAction action = new ResetAction(session.selection(parent), (FileCompareTask) session.proxy(FileCompareTask.class), session.context());
		// Merge mode keeps local changes to files the reset does not touch.
		session.press("Reset", "Merge");
		action.onChanged();
		action.performWithoutEvent();
		session.runQueued();
		assertEquals(parent, git(repo, "rev-parse", "HEAD"));
		// The reset removed b.txt, which only the merged commit has, and kept the change to a.txt.
		assertFalse(new File(repo, "b.txt").exists());
		assertEquals("local\n", read(repo, "a.txt"));
	}

	/**
	 * A log window or Branch Manager on the repository: its task queue keeps what is queued, its
	 * progress monitor is a shell, its selection is one commit.
	 */
	private static final class Session {
		final LocalRepositoryPath path;
		final List<Object> queued = new ArrayList<Object>();
		/**
		 * Shells already open when the session is made; controls() skips them, so dialogs left
		 * open by earlier tests are not matched.
		 */
		final List<Shell> earlier = Arrays.asList(display().getShells());
		/**
		 * Parent shell handed out as getShell and kept open by press's cleanup.
		 */
		final Shell shell = new Shell(display());

		Session(File repo) {
			path = repo != null ? new LocalRepositoryPath(repo) : null;
		}

		Object proxy(Class<?> type) {
			// Builds a proxy for any of the context interfaces by method name alone; a method not
			// listed returns null, which throws for a primitive return type.
			return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type}, (p, method, args) -> {
				switch (method.getName()) {
				case "getShell":
					return shell;
				case "getTaskQueue":
					// Task queues are proxies too; their submit records the task in `queued`.
					return proxy(TaskQueue.class);
				case "getProgressMonitor":
					return monitor();
				case "getChild":
					// getChild yields table settings or named dialog settings depending on the
					// declared return type.
					return method.getReturnType() == TableSettings.class ? new TableSettings() : new DialogSettings("reset");
				case "runWithShell":
					// The consumer runs later on the SWT thread with a monitor, rather than inside
					// the caller.
					shell.getDisplay().asyncExec(() -> ((ShellConsumer) args[0]).accept(monitor()));
					return null;
				case "submit":
					// Records the task and returns null either way.
					return queued.add(args[0]) ? null : null;
				default:
					return null;
				}
			});
		}

		RepositoryContext2 context() {
			return (RepositoryContext2) proxy(RepositoryContext2.class);
		}

		ProgressMonitor monitor() {
			return (ProgressMonitor) proxy(ProgressMonitor.class);
		}

		BranchContext branchContext() {
			return new BranchContext((RepositoryAccess) proxy(RepositoryAccess.class), null, null, null, (ShellSource) proxy(ShellSource.class),
					(ColumnContext) proxy(ColumnContext.class));
		}

		/**
		 * The Branch Manager's Branches or Tags table, as its tab builds it.
		 */
		BranchTable table(boolean tags) {
			// The flag chooses between the two factory methods; the tests pass true for tags and
			// false for branches.
			final BranchTable table = tags ? BranchTable.createRemote(branchContext(), false) : BranchTable.createLocal(branchContext(), false);
			table.createControl(15, 500, shell);
			return table;
		}

		/**
		 * Fills the table with the refs as the Branch Manager's controller loads them.
		 */
		void load(BranchTable table) {
			// The controller loads the rows asynchronously, so this pumps the event loop until at
			// least one actionable row has arrived.
			new BranchManagerController(new GitRepository(LogWindowTest.opener().open(path).getRepository()), table.createSelectionSource(),
					branchContext()).start();
			while (table.getActionableBranches().isEmpty()) {
				if (!display().readAndDispatch()) {
					display().sleep();
				}
			}
		}

		CommitSelection selection(String commit) {
			return new CommitSelection() {
				public RepositoryPath getRepository() {
					return path;
				}

				public List<CommitEntry> getSelectedCommits(boolean all) {
					// The single selected commit, built from its id.
					return Collections.singletonList((CommitEntry) () -> CommitIds.parse(commit));
				}

				public List<CommitRefs> getSelectedFiles() {
					return Collections.emptyList();
				}

				public CommitInfo getSelectedCommit() {
					return null;
				}
			};
		}

		/**
		 * The ref as the Branch Manager lists it.
		 */
		HeadState head(String name) {
			final RepoConnection connection = LogWindowTest.opener().open(path);
			// The connection is closed in finally even when the ref is found; with no ref of that
			// full name an AssertionError names it.
			try {
				for (Object each : connection.getRefs().getRefs()) {
					if (((HeadState) each).getRef().getFullName().equals(name)) {
						return (HeadState) each;
					}
				}
			} finally {
				connection.close();
			}
			throw new AssertionError(name);
		}

		/**
		 * Runs the task as the job queue does, then what it hands back on the SWT thread.
		 */
		void run(RepositoryTask task) throws Exception {
			// The listener passed here ignores every call; what execute returns, if anything, is
			// run next with a session monitor.
			final ShellConsumer then = task.execute(LogWindowTest.opener(), new OperationOptions(CommandLog.NULL_LOG), (source, phase, restore) -> {
			}, ProgressReporter.NONE, CancelCheck.NONE);
			if (then != null) {
				then.accept(monitor());
			}
		}

		void runQueued() throws Exception {
			// Tasks are taken first in, first out, and a task that queues another while running
			// also gets run before the loop ends.
			while (!queued.isEmpty()) {
				run((RepositoryTask) queued.remove(0));
			}
		}

		/**
		 * The controls of the dialogs with the title; windows and boxes other tests left open are
		 * passed over.
		 */
		List<Control> controls(String title) {
			final List<Control> controls = new ArrayList<Control>();
			for (Shell each : display().getShells()) {
				if (!earlier.contains(each) && title.equals(each.getText())) {
					collect(each, controls);
				}
			}
			return controls;
		}

		/**
		 * Once the dialog with the title and the button shows: types the texts into its fields in
		 * turn, ticks the check boxes named "+label", and presses the button. Without such a button
		 * within ten seconds the dialogs are closed.
		 */
		void press(String title, String button, String... values) {
			// Polls every 100 ms for the titled dialog with the button; after ten seconds without
			// it, every shell but the session's is disposed so a blocked open returns.
			final long end = System.currentTimeMillis() + 10000;
			display().timerExec(100, new Runnable() {
				public void run() {
					final List<Control> controls = controls(title);
					final Control pressed = find(controls, Button.class, button);
					if (pressed == null && System.currentTimeMillis() > end) {
						for (Shell each : display().getShells()) {
							if (each != shell) {
								each.dispose();
							}
						}
					}
					if (pressed == null) {
						display().timerExec(100, this);
						return;
					}
					int field = 0;
					for (String value : values) {
						// A "+label" value ticks the check box with that label and fires
						// Selection, so the dialog reacts as if clicked.
						if (value.startsWith("+")) {
							final Button box = (Button) find(controls, Button.class, value.substring(1));
							box.setSelection(true);
							box.notifyListeners(SWT.Selection, null);
						} else {
							// Other values go into the Text and Combo fields in the order they
							// were collected, one per value.
							final Control text = fields(controls).get(field++);
							if (text instanceof Text) {
								((Text) text).setText(value);
							} else {
								((Combo) text).setText(value);
							}
						}
					}
					// The button is pressed 200 ms later, after every value has been set.
					display().timerExec(200, () -> pressed.notifyListeners(SWT.Selection, null));
				}
			});
		}
	}

	private static List<Control> fields(List<Control> controls) {
		final List<Control> fields = new ArrayList<Control>();
		for (Control control : controls) {
			if (control instanceof Text || control instanceof Combo) {
				fields.add(control);
			}
		}
		return fields;
	}

	/**
	 * The first control of the type, with the text (ampersands left out) unless that is null.
	 */
	private static Control find(List<Control> controls, Class<?> type, String text) {
		for (Control control : controls) {
			// Ampersands are removed from both sides, so "OK" matches "&OK"; when text is given,
			// the control is treated as a Button to read its label.
			if (type.isInstance(control) && (text == null || text.replace("&", "").equals(((Button) control).getText().replace("&", "")))) {
				return control;
			}
		}
		return null;
	}

	/**
	 * The dialog's message: the last label with more than one word.
	 */
	private static String messages(List<Control> controls) {
		String message = null;
		for (Control control : controls) {
			// A label counts only if it has a space after its first character, so one-word
			// captions are skipped; the last match wins.
			if (control instanceof Label && ((Label) control).getText().indexOf(' ') > 0) {
				message = ((Label) control).getText();
			}
		}
		return message;
	}

	/**
	 * A bare origin with main and the given branches at main, fetched into the repository.
	 */
	private static File addRemote(File dir, File repo, String... branches) throws Exception {
		final File bare = new File(dir, "origin.git");
		// The bare repository is always origin.git in dir, so one test can add only one such
		// remote.
		git(dir, "init", "-q", "--bare", bare.getPath());
		git(repo, "remote", "add", "origin", bare.getPath());
		git(repo, "push", "-q", "origin", "main");
		for (String branch : branches) {
			git(repo, "push", "-q", "origin", "main:" + branch);
		}
		// The fetch creates origin/main and origin/<branch> for each branch pushed.
		git(repo, "fetch", "-q", "origin");
		return bare;
	}
}
