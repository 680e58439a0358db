/*
 * Checks the program's start: help and option errors on the command line, the settings files a
 * start writes, a second start handing a path to the running instance through the command server,
 * and quitting. One test starts a separate JVM running this class's main with --log; main starts a
 * helper thread that waits for the log window and selects Exit in its Graph menu, and the test
 * checks the exit code and the settings written. The last test closes the unpushed-commits
 * question and expects the project window to stay.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import joptsimple.OptionException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start: the command line, the settings folder a start creates, and a second start handing
 * its repository to the running instance. Surefire points user.home at target/test-home.
 */
class MainLauncherTest {

	@Test
	void helpIsPrintedAndAnUnknownOptionIsRefusedWithTheHelp() throws Exception {
		// The original streams are kept so finally can restore them; otherwise later tests would
		// print into these buffers.
		final PrintStream out = System.out;
		final PrintStream err = System.err;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		final ByteArrayOutputStream errors = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		System.setErr(new PrintStream(errors, true));
		try {
			// The unknown option throws from the constructor after the error goes to standard
			// error and the help to standard output.
			assertThrows(OptionException.class, () -> new MainLauncher(new String[] {"--bogus"}));
			assertTrue(errors.toString().contains("error parsing command line arguments"));
			assertTrue(printed.toString().contains("--open"));
			// Clearing the buffer makes the --log check below see only what -? printed.
			printed.reset();
			new MainLauncher(new String[] {"-?"}).run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		assertTrue(printed.toString().contains("--log"));
		final ProductVersion version = ProductVersion.getInstance();
		// The settings folder follows from the product name and schema version; running the
		// launcher above has left both property files in it.
		final File settingsDir = AppDirs.create(version.getName(), version.getSchemaVersion()).getSettingsDir();
		assertTrue(new File(settingsDir, "norterex.properties").isFile());
		assertTrue(new File(settingsDir, "log4j.properties").isFile());
	}

	@Test
	void aSecondStartHandsItsRepositoryToTheRunningInstance(@TempDir File home) throws Exception {
		final AppDirs dirs = new AppDirs(home, new File(home, "1"), home);
		assertTrue(dirs.getSettingsDir().mkdirs());
		// Holding the lock file makes this test act as the running instance that the server stands
		// for.
		assertTrue(SingleInstance.tryLock(CommandServer.getLockFile(dirs), true));

		final List<String> opened = new CopyOnWriteArrayList<String>();
		// The open service only records each path it is given.
		final ProjectOpenService projects = (path, license) -> opened.add(path);
		final EventQueue queue = new DefaultEventQueue();
		final ServerSocket socket = CommandServer.createServerSocket(dirs);
		CommandServer.start(socket, new CommandHandler(null, null, projects, null, null, null, null, queue), queue);
		try {
			// The path is checked right after the send returns true, so it must already have been
			// handled by then.
			assertTrue(CommandServer.sendOpenRequest("/work/repo", dirs, false));
			assertEquals(Collections.singletonList("/work/repo"), opened);
		} finally {
			socket.close();
		}
	}

	/**
	 * A start with --log as a user makes it (the usage chosen before); Exit in the log
	 * window's Graph menu ends the event loop, the program exits and has written its settings and
	 * the log window's size.
	 */
	@Test
	void exitInTheLogWindowEndsTheProgramWithItsSettingsWritten(@TempDir File dir) throws Exception {
		final File repo = LogWindowTest.makeRepository(dir);
		final File home = new File(dir, "home");
		final ProductVersion version = ProductVersion.getInstance();
		final File parent = new File(home, "." + version.getName().toLowerCase());
		final AppDirs dirs = new AppDirs(parent, new File(parent, version.getSchemaVersion()), home);
		assertTrue(dirs.getSettingsDir().mkdirs());
		final ProjectSession session = new ProjectSession(new HashSet(), dirs);
		session.getPersistentTree().getUsageSettings().setUsageType(UsageOptions.NON_COMMERCIAL);
		session.getPersistentTree().getLicenseState().setUsageChosen(null);
		session.getPersistentTree().getGitSettings().setExecutable(new File("/usr/bin/git"));
		session.save();
		final File settings = new File(dirs.getSettingsDir(), "settings.xml");
		// Setting the time to 0 makes a later time above 0 prove that the program rewrote
		// settings.xml.
		assertTrue(settings.setLastModified(0));

		final File output = new File(dir, "output.txt");
		// The child JVM uses this JVM's classpath and a user home inside the temporary folder, so
		// it reads the session saved above.
		final Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
				"-Duser.home=" + home, "-DdisableCheckForNewVersion=true", MainLauncherTest.class.getName(), "--log", repo.getPath())
				.redirectErrorStream(true).redirectOutput(output).start();
		try {
			assertTrue(process.waitFor(60, TimeUnit.SECONDS), "the program did not end");
		} finally {
			// Kills the child if it is still running, so a hung program does not outlive the test.
			process.destroyForcibly();
		}
		final String printed = new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
		// The child's output is the message of each assertion, so a failure shows what it printed.
		assertEquals(0, process.exitValue(), printed);
		assertTrue(settings.lastModified() > 0, printed);
		// A fresh session reads the saved UI settings back; a log width above 0 shows the window
		// size was stored.
		assertTrue(new ProjectSession(new HashSet(), dirs).getUiSettings().getChild("log").getInt("width") > 0);
	}

	/**
	 * With a commit to push, Exit asks whether to close the project without pushing;
	 * closing that question (its close box, as Escape does) keeps the project window.
	 */
	@Test
	void closingTheQuestionAboutUnpushedCommitsKeepsTheProjectWindow(@TempDir File dir) throws Exception {
		final File clone = PushPullTest.makeClone(dir);
		PushPullTest.git(clone, "commit", "-q", "--allow-empty", "-m", "local");
		final DefaultProjectWindow window = CompareResolveTest.openProject(dir, new FolderNode(null), clone);
		final ProjectView view = (ProjectView) window.getContent();
		final Display display = Display.getCurrent();
		final List<Object> closed = new ArrayList<Object>();
		// Each run posts a task that closes every open message dialog shell and records its dialog
		// class.
		final Runnable hand = () -> display.asyncExec(() -> {
			for (Shell shell : display.getShells()) {
				if (shell.getData() instanceof MessageDialog) {
					closed.add(shell.getData().getClass());
					shell.close();
				}
			}
		});
		// Once the first refresh found the commit to push, the question is asked and closed.
		CompareResolveTest.until(() -> {
			hand.run();
			// Polls until canClose(true) returns false and a toggle dialog was closed during that
			// call.
			return !view.canClose(true) && closed.remove(MessageDialogWithToggle.class);
		});
		hand.run();
		// exit returns false because the question was closed without an answer.
		assertFalse(window.exit());
		assertTrue(closed.remove(MessageDialogWithToggle.class));
		window.getShell().dispose();
	}

	/**
	 * The program of the test above: a hand chooses Exit in the log window's Graph menu once the
	 * window shows.
	 */
	public static void main(String[] args) throws Exception {
		// The program thread is the one that will create the display, so the helper thread looks
		// the display up by that thread.
		final Thread program = Thread.currentThread();
		final Thread hand = new Thread(() -> {
			Display display;
			// Polls every 100 ms until the program thread has a display.
			while ((display = Display.findDisplay(program)) == null) {
				LockSupport.parkNanos(100000000L);
			}
			final Display shown = display;
			final MenuItem[] exit = new MenuItem[1];
			// Every 200 ms scans all shells on the UI thread for an item starting with "Exit" in a
			// menu titled "Graph".
			while (exit[0] == null) {
				LockSupport.parkNanos(200000000L);
				shown.syncExec(() -> {
					for (Shell shell : shown.getShells()) {
						for (MenuItem menu : shell.getMenuBar() != null ? shell.getMenuBar().getItems() : new MenuItem[0]) {
							for (MenuItem item : menu.getText().equals("Graph") ? menu.getMenu().getItems() : new MenuItem[0]) {
								exit[0] = item.getText().startsWith("Exit") ? item : exit[0];
							}
						}
					}
				});
			}
			// The selection is posted with asyncExec, so the helper thread does not wait while
			// Exit ends the event loop.
			shown.asyncExec(() -> exit[0].notifyListeners(SWT.Selection, new Event()));
		});
		// As a daemon thread, the helper cannot keep the JVM running after the program ends.
		hand.setDaemon(true);
		hand.start();
		MainLauncher.main(args);
	}
}
