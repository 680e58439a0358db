package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The log window's branch selection and its text filter, on the repository LogWindowTest
 * makes (main: first, second, merge of feature; feature: on feature; a stash). The log of a file
 * across a rename is in LogWindowTest.
 */
class LogBranchesFilterTest {

	@Test
	void selectBranchesShowsOnlyTheChosenBranchsCommitsAndKeepsTheChoice(@TempDir File dir) throws Exception {
		final File repo = LogWindowTest.makeRepository(dir);
		final Display display = LogWindowTest.display();
		final Shell shell = new Shell(display);
		try {
			final CommitTable table = table(new FilterState(), shell);
			final LocalRepositoryPath path = new LocalRepositoryPath(repo);
			final File stored = new File(dir, "ui-settings.xml");
			final UiState ui = UiState.load(stored, new HashSet());
			final RepositoryInfo info = new StateStore("Project-State", ui.getDialogSettings()).getRepositoryInfo(path);
			final RefListBuilder selection = new RefListBuilder(info);
			final ShellSource shells = new UnconditionalShellProvider(DialogFactory.INSTANCE.createMonitor());
			// As LogFrame joins them; the log steps run right away on this thread.
			final LogGraphTask loader = new LogGraphTask(new CommitGraphCache(new FileSource(path, FilePath.ROOT), true), Runnable::run,
					LogWindowTest.opener(), path, table, selection, cache -> {
					}, shells.get());
			new LogLoadTask(loader, LogWindowTest.opener(), shells).execute();
			final RootSelector roots = new RootSelector(new RefSelectionManager(loader, selection, info, table), new DialogSettings("log"), shells.get());
			// The current branch is the first selection: main's commits and the stash made on it.
			assertEquals(6, waitForRows(display, table, 6).size());

			// Graph > Select Branches (Ctrl+O): the dialog opens with the current branch checked;
			// main is unchecked, feature checked, and Select pressed.
			answerBranchDialog(display, "refs/heads/main", "refs/heads/feature");
			roots.update(null);
			assertEquals(Arrays.asList("on feature", "first"), waitForRows(display, table, 2));
			assertEquals("ref://refs/heads/feature", info.load());
			assertEquals(Collections.singletonList("ref://refs/heads/feature"), info.getEntries());

			// Kept in the settings folder: the next start reads the choice and the recent selections.
			ui.save(stored);
			final RepositoryInfo restarted = new StateStore("Project-State", UiState.load(stored, new HashSet()).getDialogSettings()).getRepositoryInfo(path);
			assertEquals("ref://refs/heads/feature", restarted.load());
			assertEquals(Collections.singletonList("ref://refs/heads/feature"), restarted.getEntries());
		} finally {
			shell.dispose();
		}
	}

	@Test
	void theFilterKeepsTheMatchingCommitsAndItsTogglesChangeWhatMatches(@TempDir File dir) throws Exception {
		final List rows = LogWindowTest.loadRows(LogWindowTest.makeRepository(dir));
		final Display display = LogWindowTest.display();
		final Shell shell = new Shell(display);
		try {
			final FilterState toggles = new FilterState();
			final CommitTable table = table(toggles, shell);
			// As LogSelectorBar builds the bar above the table.
			final CommitFilter filter = table.getFilterField();
			filter.createControl(shell);
			table.setItems(rows);
			find(shell, Text.class).setText("ON FEATURE");
			assertEquals(Collections.singletonList("on feature"), waitForRows(display, table, 1));

			// The Message toggle off: no author or id holds the text; the toggle is kept.
			final FilterToggleItem message = (FilterToggleItem) filter.filterItems.get(0);
			message.performWithoutEvent();
			assertEquals(Collections.emptyList(), waitForRows(display, table, 0));
			assertEquals(false, toggles.getBoolean("message"));

			// An invalid regular expression is matched as plain text: no row holds it, nothing throws.
			message.performWithoutEvent();
			assertEquals(Collections.singletonList("on feature"), waitForRows(display, table, 1));
			toggles.setRegex(true);
			find(shell, Text.class).setText("[unclosed");
			assertEquals(Collections.emptyList(), waitForRows(display, table, 0));
		} finally {
			shell.dispose();
		}
	}

	private static CommitTable table(FilterState toggles, Shell shell) {
		final CommitTable table = new CommitTable(toggles, () -> DateFormat.getDateInstance(), new TableSettings(), new GraphSettings(new GraphColors()), false, false);
		table.createTable(null, null, shell);
		return table;
	}

	/**
	 * Once the branch dialog shows: flips the check of the named refs and presses Select.
	 */
	private static void answerBranchDialog(Display display, String... refs) {
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					final Table table = find(shell, Table.class);
					if (shell.isVisible() && "Select Shown Branches".equals(shell.getText()) && table != null) {
						for (TableItem item : table.getItems()) {
							if (Arrays.asList(refs).contains(((BranchInfo) item.getData()).getFullName())) {
								item.setChecked(!item.getChecked());
								final Event event = new Event();
								event.item = item;
								event.detail = SWT.CHECK;
								table.notifyListeners(SWT.Selection, event);
							}
						}
						for (Button button : all(shell, Button.class)) {
							if ("Select".equals(button.getText())) {
								// Pressed once the dialog's open has run.
								display.timerExec(200, () -> button.notifyListeners(SWT.Selection, new Event()));
								return;
							}
						}
					}
				}
				display.timerExec(100, this);
			}
		});
	}

	/**
	 * The messages of the table's rows once there are count of them.
	 */
	private static List<String> waitForRows(Display display, CommitTable table, int count) throws InterruptedException {
		final long end = System.currentTimeMillis() + 30000;
		while (table.getItems().size() != count && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				Thread.sleep(10);
			}
		}
		return LogWindowTest.messages(table);
	}

	private static <T> T find(Composite parent, Class<T> type) {
		final List<T> found = all(parent, type);
		return found.isEmpty() ? null : found.get(0);
	}

	private static <T> List<T> all(Composite parent, Class<T> type) {
		final List<T> found = new ArrayList<T>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(all((Composite) child, type));
			}
		}
		return found;
	}
}
