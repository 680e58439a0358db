/*
 * Most tests build a ProjectSession over settings directories under a temporary home from newDirs,
 * change a setting, save it, and read it back through a second ProjectSession over the same
 * directories, the way a restart would. The dialog tests call the action on the SWT thread, and
 * that call returns only after the dialog closes. Meanwhile a timerExec callback polls every 100
 * ms for the visible shell by title, finds widgets with LicenseUpdateTest.find and fires
 * Selection, KeyDown or DefaultSelection events at them. The callback presses OK only when the
 * expected control was found and otherwise presses Cancel, so a missing page ends the dialog and
 * fails the assertion instead of leaving it open.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A preference kept across a restart, a customized shortcut kept in accelerators.xml and
 * applied to its menu item, and the licence line of the About dialog.
 */
class PreferencesShortcutsAboutTest {

	@Test
	void aSettingIsWrittenAndReadBackAfterARestart(@TempDir File home) {
		final AppDirs dirs = newDirs(home);
		final ProjectSession session = new ProjectSession(new HashSet(), dirs);
		// A new session starts without a git executable set.
		assertNull(session.getPersistentTree().getGitSettings().getExecutable());
		session.getPersistentTree().getGitSettings().setExecutable(new File("/usr/bin/git"));
		// save writes the settings into dirs, and the second session can read back only what was
		// saved.
		session.save();

		final ProjectSession restarted = new ProjectSession(new HashSet(), dirs);
		assertEquals(new File("/usr/bin/git"), restarted.getPersistentTree().getGitSettings().getExecutable());
	}

	@Test
	void aShortcutIsSavedLoadedAndAppliedToItsMenuItem(@TempDir File home) throws Exception {
		final AppDirs dirs = newDirs(home);
		final ProjectSession session = new ProjectSession(new HashSet(), dirs);
		final KeyStroke stroke = KeyStroke.getInstance("CTRL+SHIFT+P");
		// The key Ctrl+Shift+P goes into the project accelerators under PREFERENCES, and save
		// writes those to accelerators.xml.
		new BindingUpdater(session.getAccelerators().getProjectAccelerators(), new BindingContext()).setKeyStroke(ActionIds.PREFERENCES, stroke);
		session.save();
		assertTrue(new File(dirs.getSettingsDir(), "accelerators.xml").isFile());

		final ProjectSession restarted = new ProjectSession(new HashSet(), dirs);
		// This BindingUpdater works over the reloaded accelerators, not the ones changed above.
		final BindingUpdater loaded = new BindingUpdater(restarted.getAccelerators().getProjectAccelerators(), new BindingContext());
		final Display display = LogWindowTest.display();
		final Shell shell = new Shell(display);
		try {
			final BaseAction action = new BaseAction("Preferences...") {
				@Override
				protected void performAction() {
				}
			};
			// The action is registered under PREFERENCES before update, so update can look up its
			// saved key.
			new BindingContext().register(action, ActionIds.PREFERENCES);
			final MenuItem item = MenuItemUtils.add(action, new Menu(shell, SWT.DROP_DOWN));
			loaded.update(action);
			assertEquals(stroke, action.getKeyStroke());
			// The menu item made before update picks up the key as the SWT accelerator CTRL |
			// SHIFT | 'P'.
			assertEquals(SWT.CTRL | SWT.SHIFT | 'P', item.getAccelerator());
		} finally {
			shell.dispose();
		}
	}

	@Test
	void theAboutLicenceLineForAnEvaluationAndForAnUnregisteredState(@TempDir File home) {
		// The end date lies ten days ahead: 10 × 24 × 60 × 60 × 1000 ms.
		final Date end = new Date(System.currentTimeMillis() + 10L * 24 * 60 * 60 * 1000);
		final Configuration unlicensed = new Configuration(null);
		// The dialog's buttons are made on the SWT thread.
		LogWindowTest.display();
		final AboutPanel evaluation = new AboutPanel(newDirs(home), unlicensed, new LicenseTypes(true, end), DialogFactory.INSTANCE.createMonitor());
		// The date part is formatted with "MMM d" in the default locale, so the expected text
		// follows the same locale as the panel's.
		assertEquals("License: Unlicensed (evaluation until " + new SimpleDateFormat("MMM d").format(end) + ")", evaluation.describeLicense(unlicensed));

		// LicenseTypes(false, null) has no evaluation end, which selects the non-commercial line.
		final AboutPanel unregistered = new AboutPanel(newDirs(home), unlicensed, new LicenseTypes(false, null), DialogFactory.INSTANCE.createMonitor());
		assertEquals("License: Unlicensed (for non-commercial use only)", unregistered.describeLicense(unlicensed));
	}

	/**
	 * The SSH client chosen on the SSH Client page of the Preferences is kept in
	 * settings.xml.
	 */
	@Test
	void theSshClientChosenInThePreferencesIsKeptAfterARestart(@TempDir File home) throws Exception {
		final AppDirs dirs = newDirs(home);
		final ProjectSession session = new ProjectSession(new HashSet(), dirs);
		final Display display = LogWindowTest.display();
		final AppContext app = LicenseUpdateTest.context(dirs, session, new NotificationCenter());
		// The built-in client starts off, so finding it on after the restart shows that the dialog
		// saved the choice.
		assertFalse(session.getPersistentTree().getSshSettings().isBuiltInClient());
		// The callback reschedules itself every 100 ms until the Preferences shell is visible.
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && "Preferences".equals(shell.getText())) {
						// Without the page the dialog is cancelled.
						final Button builtIn = LicenseUpdateTest.find(shell, Button.class, SshClientTexts.getBuiltInSshLabel());
						if (builtIn != null) {
							// setSelection alone sends no event, so Selection is fired by hand for
							// the page's listeners to see the choice.
							builtIn.setSelection(true);
							builtIn.notifyListeners(SWT.Selection, new Event());
						}
						LicenseUpdateTest.find(shell, Button.class, builtIn != null ? "OK" : "Cancel").notifyListeners(SWT.Selection, new Event());
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
		// onResult returns only after the timer callback has closed the Preferences dialog.
		new PreferencesAction(app).onResult(false, DialogFactory.INSTANCE.createMonitor());
		// A fresh session reads settings.xml, which shows that OK saved the built-in client.
		assertTrue(new ProjectSession(new HashSet(), dirs).getPersistentTree().getSshSettings().isBuiltInClient());
	}

	/**
	 * The file tools, reordered with Move Up on the File Tools page of the Preferences,
	 * are kept in settings.xml in their new order.
	 */
	@Test
	void theFileToolsOrderedInThePreferencesAreKeptAfterARestart(@TempDir File home) throws Exception {
		final AppDirs dirs = newDirs(home);
		final ProjectSession session = new ProjectSession(new HashSet(), dirs);
		// The tools start as *.txt and then *.md, so moving the second row up reverses their
		// order.
		for (String pattern : new String[] {"*.txt", "*.md"}) {
			final ColumnRow tool = new ColumnRow();
			tool.setName(pattern);
			session.getPersistentTree().getLayoutSettings().getTableLayouts().getFileTable().getTools().add(tool);
		}
		final Display display = LogWindowTest.display();
		final AppContext app = LicenseUpdateTest.context(dirs, session, new NotificationCenter());
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && "Preferences".equals(shell.getText())) {
						// Without the page the dialog is cancelled.
						final Button up = LicenseUpdateTest.find(shell, Button.class, "Move Up");
						if (up != null) {
							// The table is looked up from Move Up's grandparent rather than from
							// the whole shell.
							final Table table = LicenseUpdateTest.find(up.getParent().getParent(), Table.class, null);
							// Selecting index 1 (*.md) and firing Selection tells the page which
							// row to move before Move Up is pressed.
							table.select(1);
							table.notifyListeners(SWT.Selection, new Event());
							up.notifyListeners(SWT.Selection, new Event());
						}
						LicenseUpdateTest.find(shell, Button.class, up != null ? "OK" : "Cancel").notifyListeners(SWT.Selection, new Event());
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
		new PreferencesAction(app).onResult(false, DialogFactory.INSTANCE.createMonitor());
		final List tools = new ProjectSession(new HashSet(), dirs).getPersistentTree().getLayoutSettings().getTableLayouts().getFileTable().getTools();
		assertEquals(2, tools.size());
		// Both tools survive the restart, with *.md now first.
		assertEquals("*.md", ((ColumnRow) tools.get(0)).getName());
	}

	/**
	 * The accelerator dialog of a project window knows the window's default keys: it lists
	 * Exit's Alt+X and refuses that key for another item.
	 */
	@Test
	void theProjectWindowsAcceleratorDialogRefusesADefaultKeyForAnotherItem(@TempDir File dir) throws Exception {
		final File repo = new File(dir, "repo");
		// An empty repository is enough to open a project window.
		assertEquals(0, new ProcessBuilder("git", "init", "-q", repo.getPath()).inheritIO().start().waitFor());
		final DefaultProjectWindow window = CompareResolveTest.openProject(dir, new FolderNode(null), repo);
		final Display display = LogWindowTest.display();
		final List<String> seen = new ArrayList<String>();
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					// The Assign button tells the accelerator dialog apart from any other shell
					// titled Customize.
					if (shell.isVisible() && "Customize".equals(shell.getText()) && LicenseUpdateTest.find(shell, Button.class, "Assign") != null) {
						final Tree tree = LicenseUpdateTest.find(shell, Tree.class, null);
						for (TreeItem group : tree.getItems()) {
							for (TreeItem item : group.getItems()) {
								// Column 0 holds the item's name and column 1 its key, so Exit's
								// default key is recorded first, in seen[0].
								if ("Exit".equals(item.getText(0))) {
									seen.add(item.getText(1));
								} else if ("Clone...".equals(item.getText(0))) {
									// A DefaultSelection on Clone... makes it the item that the
									// key typed next is assigned to.
									final Event open = new Event();
									open.item = item;
									tree.notifyListeners(SWT.DefaultSelection, open);
								}
							}
						}
						// Alt+X is typed into the key field and then assigned, which is Exit's
						// default key and must be refused for Clone....
						final Event key = new Event();
						key.keyCode = 'x';
						key.stateMask = SWT.ALT;
						LicenseUpdateTest.find(shell, Text.class, null).notifyListeners(SWT.KeyDown, key);
						LicenseUpdateTest.find(shell, Button.class, "Assign").notifyListeners(SWT.Selection, new Event());
						// The shell's labels are recorded in seen[1], where the refusal message
						// must appear.
						seen.add(LicenseUpdateTest.labels(shell));
						LicenseUpdateTest.find(shell, Button.class, "Cancel").notifyListeners(SWT.Selection, new Event());
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
		try {
			((ProjectView) window.getContent()).getActions().get(ActionId.ACCELERATORS).performWithoutEvent();
		} finally {
			// The window's shell is disposed even when the action throws.
			window.getShell().dispose();
		}
		assertEquals("Alt+X", seen.get(0));
		assertTrue(seen.get(1).contains("The accelerator Alt+X is already used for 'Exit'."), seen.get(1));
	}

	private static AppDirs newDirs(File home) {
		final AppDirs dirs = new AppDirs(home, new File(home, "3"), home);
		// The settings directory is created up front so save can write into it.
		dirs.getSettingsDir().mkdirs();
		return dirs;
	}
}
