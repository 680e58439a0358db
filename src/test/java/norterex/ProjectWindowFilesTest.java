package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.eclipse.jgit.util.FS;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The file handed to xdg-open, and a working tree gone missing under an open Git project, as the
 * relocate check (CHANGED_FILES in the Mercurial window, Relocate Working Tree in the Git window)
 * finds it.
 */
class ProjectWindowFilesTest {
	private static final File GIT = new File("/usr/bin/git");

	/**
	 * A stand-in xdg-open first on PATH of a second JVM records its arguments.
	 */
	@Test
	void theFileIsHandedToXdgOpen(@TempDir File dir) throws Exception {
		final File bin = new File(dir, "bin");
		assertTrue(bin.mkdirs());
		final File record = new File(dir, "record.txt");
		final File script = new File(bin, "xdg-open");
		write(script, "#!/bin/sh\nprintf '%s\\n' \"$@\" > '" + record.getAbsolutePath() + "'\n");
		assertTrue(script.setExecutable(true));
		final File file = new File(dir, "some file.txt");
		write(file, "text\n");

		final ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), ProjectWindowFilesTest.class.getName(), file.getPath());
		builder.environment().put("PATH", bin.getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
		final Process process = builder.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, process.exitValue());
		for (int i = 0; i < 100 && !(record.isFile() && record.length() > 0); i++) {
			Thread.sleep(100);
		}
		assertEquals(Collections.singletonList(file.getAbsolutePath()), Files.readAllLines(record.toPath(), StandardCharsets.UTF_8));
	}

	public static void main(String[] args) throws Exception {
		XdgLauncher.openFile(new File(args[0]), task -> new Thread(task).start());
	}

	/**
	 * The working tree is moved away while its project is open: a refresh keeps the root's view,
	 * whose repository now counts as missing, so it can be relocated.
	 */
	@Test
	void aMissingWorkingTreeIsFoundAsMissing(@TempDir File dir) throws Exception {
		final File repo = new File(dir, "repo");
		assertTrue(repo.mkdirs());
		git(repo, "init", "-q");
		write(new File(repo, "a.txt"), "a\n");
		git(repo, "add", "a.txt");
		git(repo, "commit", "-q", "-m", "init");

		final TestProject project = new TestProject(repo);
		final RefreshThread refreshThread = newRefreshThread();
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
		} finally {
			refreshThread.dispose();
		}
	}

	private static RefreshThread newRefreshThread() {
		final GitClient git = new GitClient(GIT, new DefaultEventQueue(), purpose -> null);
		final GitWorkspaceFactory workspace = new GitWorkspaceFactory() {
			protected File getBaseDir() {
				return GIT;
			}
		};
		final RepositoryFilter opener = new RepositoryFilter() {
			public RepoConnection open(RepositoryPath path) {
				return new RepoConnection(workspace.open(path.getDirectory()), new GitConfigCache(GitClient.wrap(git)), path, this, git);
			}
		};
		final StatusNotifier notifier = new StatusNotifier() {
			public void setBusy(boolean busy, Object key) {
			}

			public void setMessage(String message, Object key) {
			}
		};
		return new RefreshThread("Refresh-test", EnabledCheck.enabledCheck, notifier, opener, new NoShell());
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

	private static final class TestProject extends GitProjectTree {
		final Semaphore refreshed = new Semaphore(0);

		TestProject(File root) {
			super(root, FS.DETECTED);
		}

		@Override
		protected void onRefreshed() {
			refreshed.release();
		}
	}

	private static final class NoShell implements ProgressMonitor {
		public Shell getShell() {
			return null;
		}

		public void runInDialog(DialogRunnable op) {
			op.run(null);
		}
	}
}
