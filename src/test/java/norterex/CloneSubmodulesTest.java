/*
 * Drives the clone and submodule features against throwaway repositories made with the git at
 * /usr/bin/git. The clone and add-submodule wizards are opened for real and filled in by
 * `whenShown`, which waits for the wizard shell and then types into the visible text field page by
 * page. The resulting operations, and the update, reset and unregister jobs, run with the shared
 * `OPENER`, `OPTIONS` and `LISTENER`. git then reports refs, the index and submodule state.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static norterex.TagsStashesTest.git;
import static norterex.TagsStashesTest.read;
import static norterex.TagsStashesTest.write;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Cloning a repository, and adding, updating, resetting and unregistering submodules,
 * against repositories made under a temporary folder.
 */
class CloneSubmodulesTest {
	private static final File GIT = new File("/usr/bin/git");

	@Test
	void cloneRefusesUnsupportedUrlsAndClonesAPathWithItsBranches(@TempDir File dir) throws Exception {
		final File source = repository(dir, "source");
		git(source, "branch", "feature");
		final File target = new File(dir, "work/clone");
		final GitSettings settings = new GitSettings();
		settings.setExecutable(GIT);
		final RepositoryPreferences history = new RepositoryPreferences();
		// Makes sure a display exists before the wizard builds its widgets.
		display();
		final CloneWizard wizard = new CloneWizard(Arrays.asList(RepositoryType.GIT, RepositoryType.SVN), null, new RepositoryList(),
				history, settings, null, Runnable::run, Collections::emptyList, new ProjectWindowModelTest.NoShell());
		final List<String> refused = new ArrayList<String>();
		final List<Boolean> finishOffered = new ArrayList<Boolean>();
		whenShown(wizard, () -> {
			// Each URL is typed and an advance is attempted; the page still titled Repository
			// means the URL was refused, and only the local path gets past it.
			for (String url : new String[] {"", "ftp://example.org/repo.git", "file:///tmp/repo", source.getAbsolutePath()}) {
				visibleText(wizard).setText(url);
				finishOffered.add(finishButton(wizard.getShell()).isEnabled());
				wizard.activatePage();
				if (wizard.getCurrentPage().getTitle().equals("Repository")) {
					refused.add(url);
				}
			}
			// The second page takes the target folder; Finish is recorded before and after moving
			// on to the project page.
			visibleText(wizard).setText(target.getPath());
			finishOffered.add(finishButton(wizard.getShell()).isEnabled());
			wizard.activatePage();
			finishOffered.add(finishButton(wizard.getShell()).isEnabled());
			visibleText(wizard).setText("");
			// An empty project name must make the input invalid before a valid name is typed.
			if (!wizard.isInputValid()) {
				refused.add("no project name");
			}
			visibleText(wizard).setText("MyClone");
			wizard.deactivatePage();
		});
		assertTrue(wizard.open());
		assertEquals(Arrays.asList("", "ftp://example.org/repo.git", "file:///tmp/repo", "no project name"), refused);
		// Four URL checks plus the target page give false; only the project page, the sixth entry,
		// offers Finish.
		assertEquals(Arrays.asList(false, false, false, false, false, true), finishOffered, "Finish only on the project page");
		assertEquals(RepositoryType.GIT, wizard.getType());
		assertEquals(target, wizard.getTarget());
		assertTrue(!wizard.isOpenInCurrentProject());
		assertEquals("MyClone", wizard.getProjectName());

		// The wizard clones with its collected type and target using a GitClient with an empty
		// config.
		wizard.cloneRepository(new GitClient(GIT, new DefaultEventQueue(), EmptyConfigProvider.INSTANCE::getConfig), CommandLog.NULL_LOG);
		assertEquals("main", git(target, "rev-parse", "--abbrev-ref", "HEAD"));
		// The clone has both source branches as remote-tracking refs and origin/HEAD pointing at
		// main.
		assertEquals("origin/HEAD -> origin/main\n  origin/feature\n  origin/main", git(target, "branch", "-r"));
		assertEquals("source\n", read(target, "source.txt"));
	}

	@Test
	void addSubmoduleClonesALocalRepositoryOrOnlyRegistersAUrl(@TempDir File dir) throws Exception {
		final File parent = repository(dir, "parent");
		final File source = repository(dir, "source");
		final RepositoryPath path = new LocalRepositoryPath(parent);
		// A local path as source is cloned into lib and both the submodule and .gitmodules are
		// staged.
		addSubmodule(path, source.getAbsolutePath(), "lib").execute(OPENER, OPTIONS, LISTENER, ProgressReporter.NONE, CancelCheck.NONE);
		assertEquals(source.getAbsolutePath(), git(parent, "config", "-f", ".gitmodules", "submodule.lib.url"));
		assertEquals(git(source, "rev-parse", "HEAD"), git(new File(parent, "lib"), "rev-parse", "HEAD"));
		assertEquals("A  .gitmodules\nA  lib", git(parent, "status", "--porcelain"));

		final String url = "https://example.org/other.git";
		// A URL that is not a local path is only registered, in .gitmodules and in the parent's
		// config, with no folder made.
		addSubmodule(path, url, "other").execute(OPENER, OPTIONS, LISTENER, ProgressReporter.NONE, CancelCheck.NONE);
		assertEquals(url, git(parent, "config", "-f", ".gitmodules", "submodule.other.url"));
		assertEquals(url, git(parent, "config", "submodule.other.url"));
		assertTrue(!new File(parent, "other").exists());
	}

	@Test
	void updateFetchesAndChecksOutTheRecordedCommits(@TempDir File dir) throws Exception {
		final File parent = withSubmodule(dir);
		final File lib = new File(parent, "lib");
		final String newer = recordANewerSourceCommit(dir, parent);
		// With the box set, the update fetches lib's newer commit and fast-forwards its main
		// branch rather than detaching.
		new SubmoduleUpdateJob(new LocalRepositoryPath(parent), null, true, null, null)
				.execute(OPENER, OPTIONS, LISTENER, ProgressReporter.NONE, CancelCheck.NONE);
		assertEquals(newer, git(lib, "rev-parse", "HEAD"));
		assertEquals("main", git(lib, "rev-parse", "--abbrev-ref", "HEAD"), "the branch fast-forwarded");
	}

	@Test
	void updateWithoutTheBoxChecksOutTheRecordedCommitsOfOneOrAllSubmodules(@TempDir File dir) throws Exception {
		final File parent = withSubmodule(dir);
		final File lib = new File(parent, "lib");
		final String recorded = git(lib, "rev-parse", "HEAD");
		// Runs once for lib alone and once with null for every submodule; each round first moves
		// lib ahead with a local commit.
		for (FilePath submodule : new FilePath[] {FilePath.of("lib"), null}) {
			git(lib, "commit", "-q", "--allow-empty", "-m", "local");
			new SubmoduleUpdateJob(new LocalRepositoryPath(parent), submodule, false, null, null)
					.execute(OPENER, OPTIONS, LISTENER, ProgressReporter.NONE, CancelCheck.NONE);
			assertEquals(recorded, git(lib, "rev-parse", "HEAD"));
		}
	}

	@Test
	void resetChecksOutTheRecordedCommitAndUnregisterLeavesTheWorkingTree(@TempDir File dir) throws Exception {
		final File parent = withSubmodule(dir);
		final File lib = new File(parent, "lib");
		final String recorded = git(lib, "rev-parse", "HEAD");
		git(lib, "commit", "-q", "--allow-empty", "-m", "local");
		final RepositoryPath path = new LocalRepositoryPath(parent);
		// The reset puts lib back on the commit the parent records.
		new ConfirmedSubmoduleReset(new FileSource(path, FilePath.of("lib")), null)
				.execute(OPENER, OPTIONS, LISTENER, ProgressReporter.NONE, CancelCheck.NONE);
		assertEquals(recorded, git(lib, "rev-parse", "HEAD"));

		// Unregistering stages the gitlink's removal and empties .gitmodules but leaves lib's
		// files and checkout alone.
		new SubmoduleVisitor(Collections.singletonList(new FileSource(path, FilePath.of("lib"))))
				.execute(OPENER, OPTIONS, LISTENER, ProgressReporter.NONE, CancelCheck.NONE);
		assertEquals("M  .gitmodules\nD  lib", git(parent, "status", "--porcelain", "-uno"));
		assertEquals("", git(parent, "show", ":.gitmodules"));
		assertEquals(recorded, git(lib, "rev-parse", "HEAD"));
	}

	@Test
	void resetFetchesARecordedCommitTheSubmoduleLacksAndKeepsItsRemote(@TempDir File dir) throws Exception {
		final File parent = withSubmodule(dir);
		final File lib = new File(parent, "lib");
		// The recorded commit exists only in source, so the reset must fetch it into lib.
		final String newer = recordANewerSourceCommit(dir, parent);
		new ConfirmedSubmoduleReset(new FileSource(new LocalRepositoryPath(parent), FilePath.of("lib")), null)
				.execute(OPENER, OPTIONS, LISTENER, ProgressReporter.NONE, CancelCheck.NONE);
		assertEquals(newer, git(lib, "rev-parse", "HEAD"));
		// After the fetch lib still has only its remote, origin.
		assertEquals("origin", git(lib, "remote"));
	}

	/**
	 * Runs the add-submodule wizard as the action opens it: the source entered on the first page,
	 * Next, the name on the configuration page, Finish; gives the operation the action queues.
	 */
	private static RepositoryTask addSubmodule(RepositoryPath parent, String source, String name) throws Exception {
		display();
		// Every ProjectContext method returns a new RepositoryPreferences, whatever is asked for.
		final ProjectContext context = (ProjectContext) Proxy.newProxyInstance(ProjectContext.class.getClassLoader(),
				new Class[] {ProjectContext.class}, (p, m, a) -> new RepositoryPreferences());
		final AddSubmoduleWizard wizard = new AddSubmoduleWizard(new FileSource(parent, FilePath.ROOT), true,
				SubmoduleSourcePage.REGISTRY, statusHandler(), context, null, new ProjectWindowModelTest.NoShell());
		whenShown(wizard, () -> {
			// The source goes into the first page's field, activatePage moves to the configuration
			// page, and deactivatePage finishes after the name is set.
			visibleText(wizard).setText(source);
			wizard.activatePage();
			visibleText(wizard).setText(name);
			wizard.deactivatePage();
		});
		assertTrue(wizard.open());
		// The operation the wizard built from the entered values, not yet run.
		return wizard.getOperation();
	}

	private static List<Text> texts(Composite composite) {
		final List<Text> texts = new ArrayList<Text>();
		for (Control control : composite.getChildren()) {
			if (control instanceof Text) {
				texts.add((Text) control);
			} else if (control instanceof Composite) {
				texts.addAll(texts((Composite) control));
			}
		}
		return texts;
	}

	private static Button finishButton(Composite composite) {
		for (Control control : composite.getChildren()) {
			if (control instanceof Button && "Finish".equals(((Button) control).getText())) {
				return (Button) control;
			} else if (control instanceof Composite && finishButton((Composite) control) != null) {
				return finishButton((Composite) control);
			}
		}
		return null;
	}

		private static Display display() {
		if (Display.getCurrent() == null) {
			SwtThread.createDisplay("CloneSubmodulesTest");
		}
		return Display.getCurrent();
	}

	/**
	 * The text field of the page shown.
	 */
	private static Text visibleText(Wizard wizard) {
		for (Text text : texts(wizard.getShell())) {
			if (text.isVisible() && text.isEnabled()) {
				return text;
			}
		}
		throw new AssertionError("no text field shown");
	}

	/**
	 * Runs the steps once open has shown the wizard and set its default button.
	 */
	private static void whenShown(Wizard wizard, Runnable steps) {
		final Display display = display();
		display.timerExec(100, new Runnable() {
			public void run() {
				// Retries every 100 ms until open has made the shell and set its default button,
				// then runs the steps inside the wizard's loop.
				if (wizard.getShell() == null || wizard.getShell().getDefaultButton() == null) {
					display.timerExec(100, this);
				} else {
					steps.run();
				}
			}
		});
	}

	/**
	 * A parent repository whose submodule lib, a clone of the repository source, is committed.
	 */
	private static File withSubmodule(File dir) throws Exception {
		final File parent = repository(dir, "parent");
		repository(dir, "source");
		// git refuses the file transport for submodules unless allowed, so it is allowed for this
		// one command.
		git(parent, "-c", "protocol.file.allow=always", "submodule", "-q", "add", "../source", "lib");
		git(parent, "commit", "-q", "-m", "lib");
		return parent;
	}

	/**
	 * Commits again in source and records that commit, which lib does not have yet, for lib in
	 * the parent; gives its id.
	 */
	private static String recordANewerSourceCommit(File dir, File parent) throws Exception {
		final File source = new File(dir, "source");
		git(source, "commit", "-q", "--allow-empty", "-m", "newer");
		final String newer = git(source, "rev-parse", "HEAD");
		// Mode 160000 records a gitlink in the index, pointing lib at the new commit without lib
		// having it.
		git(parent, "update-index", "--cacheinfo", "160000," + newer + ",lib");
		git(parent, "commit", "-q", "-m", "newer lib");
		return newer;
	}

	/**
	 * A repository with one commit.
	 */
	private static File repository(File dir, String name) throws Exception {
		final File work = new File(dir, name);
		assertTrue(work.mkdirs());
		// `-b main` fixes the first branch name whatever git's default is.
		git(work, "init", "-q", "-b", "main");
		write(work, name + ".txt", name + "\n");
		git(work, "add", ".");
		git(work, "commit", "-q", "-m", name);
		return work;
	}

	/**
	 * The window's handler of added submodules, of a window with no folder open.
	 */
	private static StatusHandler statusHandler() throws Exception {
		final java.lang.reflect.Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		field.setAccessible(true);
		// allocateInstance makes a ProjectView without running any of its constructors, so its
		// fields keep their default values.
		final ProjectView view = (ProjectView) ((sun.misc.Unsafe) field.get(null)).allocateInstance(ProjectView.class);
		return new StatusHandler(null, null, view, null, null, null, null, null, null);
	}

	private static final OperationOptions OPTIONS = new OperationOptions(CommandLog.NULL_LOG);

	private static final CommitSelectionListener LISTENER = (s, p, r) -> {
	};

	private static final GitWorkspaceFactory WORKSPACE = new GitWorkspaceFactory() {
		protected File getBaseDir() {
			return GIT;
		}
	};

	/**
	 * Opens repositories as OperationRunner does.
	 */
	private static final RepositoryFilter OPENER = new RepositoryFilter() {
		public RepoConnection open(RepositoryPath path) {
			final GitClient git = new GitClient(GIT, new DefaultEventQueue(), EmptyConfigProvider.INSTANCE::getConfig);
			// Every open makes a new GitClient and wraps it in the connection together with a
			// config cache and the workspace opened for the folder.
			return new RepoConnection(WORKSPACE.open(path.getDirectory()), new GitConfigCache(GitClient.wrap(git)), path, this, git);
		}
	};
}
