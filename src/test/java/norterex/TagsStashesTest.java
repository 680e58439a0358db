package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tags and stashes in a Git repository made with git, run as the actions run them: the
 * dialog is filled in and confirmed through its own buttons, the operation it leads to runs on
 * the repository, and git reports the tags, the stashes and the working tree afterwards.
 */
class TagsStashesTest {
	private static final File GIT = new File("/usr/bin/git");

	@Test
	void addTagWithAMessageAtACommitAndPushJustThatTag(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir);
		final File bare = new File(dir, "bare.git");
		git(dir, "init", "-q", "--bare", bare.getPath());
		git(repo, "remote", "add", "origin", bare.getPath());
		final Window window = new Window();
		// What the log window's Add Tag (Shift+F7) queues for the selected commit, here the first one.
		final AddTagAction2 loader = new AddTagAction2(new LocalRepositoryPath(repo), "Add Tag", window.context(), window.queue(),
				new TextSourceAdapter(CommitIds.parse(LogWindowTest.revParse(repo, "HEAD~1"))));
		answer("Add Tag", "Add Tag & Push", "v2", "release two");
		window.run(loader);
		window.runQueued();
		assertEquals("v2              release two", git(repo, "tag", "-n", "v2"));
		assertEquals(LogWindowTest.revParse(repo, "HEAD~1"), git(repo, "rev-parse", "v2^{commit}"));
		// Only the tag reached the remote.
		assertEquals("refs/tags/v2", git(bare, "for-each-ref", "--format=%(refname)"));
		assertEquals(LogWindowTest.revParse(repo, "v2"), git(bare, "rev-parse", "v2"));
	}

	@Test
	void anExistingTagIsMovedOnlyOnceOverwriteIsConfirmed(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir);
		git(repo, "tag", "v1");
		final Window window = new Window();
		answer("Add Tag", "Add Tag", "v1");
		answer("Add Tag", "Overwrite");
		window.run(new AddTagAction2(new LocalRepositoryPath(repo), "Add Tag", window.context(), window.queue(),
				new TextSourceAdapter(CommitIds.parse(LogWindowTest.revParse(repo, "HEAD~1")))));
		window.runQueued();
		// No message: a lightweight tag, now at the selected commit.
		assertEquals("commit", git(repo, "cat-file", "-t", "v1"));
		assertEquals(LogWindowTest.revParse(repo, "HEAD~1"), LogWindowTest.revParse(repo, "v1"));
	}

	@Test
	void deleteTag(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir);
		git(repo, "tag", "v1");
		git(repo, "tag", "v0", "HEAD~1");
		new Window().run(new DeleteTagOperation(new LocalRepositoryPath(repo), "v1"));
		assertEquals("v0", git(repo, "tag"));
	}

	@Test
	void saveAStashKeepingTheIndexAndIncludingUntrackedFiles(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir);
		write(repo, "a.txt", "staged\n");
		git(repo, "add", "a.txt");
		write(repo, "new.txt", "new\n");
		final Window window = new Window();
		// What SaveStashAction opens and then queues.
		final StashOptionsDialog dialog = new StashOptionsDialog(window.stashContext(), window.monitor());
		answer("Save Stash", "OK", "work in progress", "+After saving the stash, keep the Index", "+Include untracked");
		assertTrue(dialog.open());
		window.run(new StashSaveOperation(new LocalRepositoryPath(repo), dialog.isKeepIndex(), dialog.isIncludeUntracked(), dialog.getMessage()));
		assertEquals("stash@{0}: On main: work in progress", git(repo, "stash", "list"));
		assertEquals("new.txt", git(repo, "show", "--name-only", "--format=", "stash@{0}^3"));
		// The staged change stays, the untracked file went into the stash.
		assertEquals("M  a.txt", git(repo, "status", "--porcelain"));
	}

	@Test
	void applyAStashWithItsIndexAndDropIt(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir);
		write(repo, "a.txt", "staged\n");
		git(repo, "add", "a.txt");
		write(repo, "a.txt", "staged\nworking\n");
		git(repo, "stash", "-q");
		final Window window = new Window();
		// What the apply action queues for the selected repository; Restore Index is ticked by default.
		window.queued.add(new StashApplyAction.StashChooser(new LocalRepositoryPath(repo), window.stashContext(), window.context()));
		answer("Apply Stash", "Apply & Drop");
		window.runQueued();
		assertEquals("", git(repo, "stash", "list"));
		assertEquals("MM a.txt", git(repo, "status", "--porcelain"));
		assertEquals("staged\nworking\n", read(repo, "a.txt"));
		assertEquals("staged", git(repo, "show", ":a.txt"));
	}

	@Test
	void dropTheSelectedStashes(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir);
		for (String name : new String[] {"one", "two", "three"}) {
			write(repo, "a.txt", name + "\n");
			git(repo, "stash", "save", "-q", name);
		}
		final Window window = new Window();
		// The steps of DropStashAction: StashListCollector lists, DropStashRunnable asks, and the operation drops.
		final RepoConnection connection = window.opener.open(new LocalRepositoryPath(repo));
		final List stashes = connection.getRemoteOperations().listRemotes();
		connection.close();
		final ItemSelectionDialog dialog = new ItemSelectionDialog(stashes, new RepositoryList(), window.monitor());
		answer("Drop Stashes", "OK", "=one", "=three");
		answer("Drop Stashes", Labels.getConfirmLabel());
		assertTrue(dialog.open());
		window.run(new DropStashesOperation(new LocalRepositoryPath(repo), dialog.getSelectedItems()));
		assertEquals("stash@{0}: On main: two", git(repo, "stash", "list"));
	}

	@Test
	void withAGitOlderThan177TheUntrackedFilesAreStagedAndStashedWithTheIndex(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir);
		write(repo, "new.txt", "new\n");
		final File old = new File(dir, "git");
		Files.write(old.toPath(), ("#!/bin/sh\n[ \"$1\" = --version ] && { echo git version 1.7.6; exit 0; }\nexec " + GIT + " \"$@\"\n").getBytes(StandardCharsets.UTF_8));
		assertTrue(old.setExecutable(true));
		final Window window = new Window();
		final GitClient client = new GitClient(old, new DefaultEventQueue(), purpose -> EmptyConfigProvider.INSTANCE.getConfig(purpose));
		window.opener = new RepositoryFilter() {
			public RepoConnection open(RepositoryPath path) {
				return new RepoConnection(new GitWorkspaceFactory() {
					protected File getBaseDir() {
						return old;
					}
				}.open(path.getDirectory()), new GitConfigCache(GitClient.wrap(client)), path, this, client);
			}
		};
		window.run(new StashSaveOperation(new LocalRepositoryPath(repo), false, true, "old git"));
		assertEquals("stash@{0}: On main: old git", git(repo, "stash", "list"));
		assertEquals("new.txt", git(repo, "show", "--name-only", "--format=", "stash@{0}^2"));
		assertEquals("", git(repo, "status", "--porcelain"));
	}

	/**
	 * The window the actions run in: its task queue keeps what is queued, its progress monitor is a
	 * shell.
	 */
	private static final class Window {
		final List<Object> queued = new ArrayList<Object>();
		RepositoryFilter opener = LogWindowTest.opener();
		final StashOptions options = new StashOptions();
		final Shell shell = new Shell(display());

		Object proxy(Class<?> type) {
			return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type}, (p, method, args) -> {
				if (method.getName().equals("getShell")) {
					return shell;
				}
				if (method.getName().equals("getTaskQueue")) {
					return queue();
				}
				if (method.getName().equals("getProgressMonitor")) {
					return monitor();
				}
				if (method.getName().equals("getStashOptions")) {
					return options;
				}
				if (method.getName().equals("submit") || method.getName().equals("enqueue")) {
					queued.add(args[0]);
				}
				return null;
			});
		}

		RepositoryContext2 context() {
			return (RepositoryContext2) proxy(RepositoryContext2.class);
		}

		TaskQueue queue() {
			return (TaskQueue) proxy(TaskQueue.class);
		}

		StashContext stashContext() {
			return (StashContext) proxy(StashContext.class);
		}

		ProgressMonitor monitor() {
			return (ProgressMonitor) proxy(ProgressMonitor.class);
		}

		/**
		 * Runs the task as the job queue does, and then what it hands back on the SWT thread.
		 */
		void run(Object task) throws Exception {
			final ShellConsumer then = task instanceof RepositoryCommand
					? ((RepositoryCommand) task).execute(opener, ProgressReporter.NONE, CancelCheck.NONE, monitor())
					: ((RepositoryTask) task).execute(opener, new OperationOptions(CommandLog.NULL_LOG), (source, phase, restore) -> {
					}, ProgressReporter.NONE, CancelCheck.NONE);
			if (then != null) {
				then.accept(monitor());
			}
		}

		void runQueued() throws Exception {
			while (!queued.isEmpty()) {
				run(queued.remove(0));
			}
		}
	}

	/**
	 * Once the dialog with the title and the button shows: types the texts into its text fields in
	 * turn, ticks the check boxes whose label starts as "+label" does, selects the table rows whose
	 * message ends in "=text" and presses the button.
	 */
	private static void answer(String title, String button, String... values) {
		final Display display = display();
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					final List<Control> controls = new ArrayList<Control>();
					if (title.equals(shell.getText())) {
						collect(shell, controls);
					}
					for (Control control : controls) {
						if (control instanceof Button && button.equals(label(control))) {
							fill(controls, values);
							press(control, 50);
							return;
						}
					}
				}
				display.timerExec(100, this);
			}
		});
	}

	/**
	 * Pressed once the dialog's open has run and the input has enabled it; a button that stays
	 * disabled closes the dialog instead, so the test fails rather than waits.
	 */
	private static void press(Control button, int tries) {
		button.getDisplay().timerExec(200, () -> {
			if (button.isEnabled()) {
				button.notifyListeners(SWT.Selection, null);
			} else if (tries == 0) {
				button.getShell().close();
			} else {
				press(button, tries - 1);
			}
		});
	}

	private static void fill(List<Control> controls, String[] values) {
		int text = 0;
		for (String value : values) {
			for (Control control : controls) {
				if (value.startsWith("+") && control instanceof Button && label(control).startsWith(value.substring(1))) {
					((Button) control).setSelection(true);
					control.notifyListeners(SWT.Selection, null);
				}
			}
			for (Control control : controls) {
				if (value.startsWith("=") && control instanceof Table) {
					for (TableItem item : ((Table) control).getItems()) {
						if (item.getText(1).endsWith(value.substring(1))) {
							((Table) control).select(((Table) control).indexOf(item));
						}
					}
					control.notifyListeners(SWT.Selection, null);
				}
			}
			if (!value.startsWith("+") && !value.startsWith("=")) {
				final List<Control> fields = new ArrayList<Control>();
				for (Control control : controls) {
					if (control instanceof Text || control instanceof Combo) {
						fields.add(control);
					}
				}
				final Control field = fields.get(text++);
				if (field instanceof Text) {
					((Text) field).setText(value);
				} else {
					((Combo) field).setText(value);
				}
			}
		}
	}

	/**
	 * The text of the button without its mnemonic mark.
	 */
	private static String label(Control button) {
		return ((Button) button).getText().replaceAll("&(?=\\S)", "");
	}

	static void collect(Composite parent, List<Control> controls) {
		for (Control child : parent.getChildren()) {
			controls.add(child);
			if (child instanceof Composite) {
				collect((Composite) child, controls);
			}
		}
	}

	static Display display() {
		if (Display.getCurrent() == null) {
			SwtThread.createDisplay("TagsStashesTest");
		}
		return Display.getCurrent();
	}

	/**
	 * main: first, second.
	 */
	private static File makeRepository(File dir) throws Exception {
		final File repo = new File(dir, "repo");
		assertTrue(repo.mkdirs());
		git(repo, "init", "-q", "-b", "main");
		// The operations' own git commands take the author from here.
		git(repo, "config", "user.name", "T");
		git(repo, "config", "user.email", "t@x");
		write(repo, "a.txt", "a\n");
		git(repo, "add", "a.txt");
		git(repo, "commit", "-q", "-m", "first");
		write(repo, "a.txt", "a\nsecond\n");
		git(repo, "commit", "-q", "-a", "-m", "second");
		return repo;
	}

	static void write(File repo, String name, String text) throws Exception {
		Files.write(new File(repo, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(File repo, String name) throws Exception {
		return new String(Files.readAllBytes(new File(repo, name).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * What git prints, trimmed.
	 */
	static String git(File dir, String... args) throws Exception {
		final List<String> command = new ArrayList<String>(Arrays.asList(GIT.getPath(), "-c", "user.name=T", "-c", "user.email=t@x", "-c", "commit.gpgsign=false"));
		command.addAll(Arrays.asList(args));
		final Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		final String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		assertEquals(0, process.waitFor(), "git " + Arrays.toString(args) + ": " + output);
		return output;
	}
}
