/*
 * Builds a Mercurial working copy in a temporary directory with real hg commands, with one file in
 * each state. It then checks the per-file states that StatusCollector reports and the rows the
 * project window's model lists against that copy. The two UI tests open an SWT shell and wire the
 * files table to the changes pane. They select the first row and pump the display until the diff
 * arrives, then check its text or the colour of one line. The Display is created only when the
 * thread has none, so later tests on the same thread reuse it.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The status a Mercurial project window lists, collected by StatusCollector, and
 * the changes pane showing the diff of the file selected in the files table.
 */
class HgStatusTest {
  /**
   * JUnit supplies a fresh empty directory for each test, and each test turns it into its own
   * repository with hg init.
   */
  @TempDir
  Path dir;

  /**
   * Runs hg inside dir with a fixed ui.username placed before the given arguments, so commit has a
   * user name whatever the machine's configuration. Output goes to the test console, and a nonzero
   * exit fails the test with the arguments as message; hg(root, "commit", "-m", "first") runs the
   * 6-element command hg --config ui.username=... commit -m first.
   */
  static void hg(File dir, String... args) throws Exception {
    // Three leading slots hold hg, --config and its value; the caller's arguments are copied in
    // after them.
    String[] command = new String[args.length + 3];
    command[0] = "hg";
    command[1] = "--config";
    command[2] = "ui.username=T <t@x>";
    System.arraycopy(args, 0, command, 3, args.length);
    Process process = new ProcessBuilder(command).directory(dir).inheritIO().start();
    // waitFor blocks until hg exits, so the file edits that follow see the finished repository
    // state.
    assertEquals(0, process.waitFor(), String.join(" ", args));
  }

  @Test
  void listsChangedAddedRemovedMissingAndUnknownFiles() throws Exception {
    File root = dir.toFile();
    hg(root, "init");
    Files.createDirectories(dir.resolve("src"));
    for (String name : new String[] {"a.txt", "gone.txt", "lost.txt", "same.txt", "src/b.txt"}) {
      Files.writeString(dir.resolve(name), name + "\n");
    }
    hg(root, "add");
    hg(root, "commit", "-m", "first");
    // Editing a committed file makes it modified, while a.txt and same.txt stay untouched and so
    // unchanged.
    Files.writeString(dir.resolve("src/b.txt"), "changed\n");
    Files.writeString(dir.resolve("new.txt"), "new\n");
    hg(root, "add", "new.txt");
    // hg remove marks the file removed, whereas lost.txt below is deleted behind hg's back and so
    // counts as missing.
    hg(root, "remove", "gone.txt");
    Files.delete(dir.resolve("lost.txt"));
    // Never added to hg, so it is reported as untracked.
    Files.writeString(dir.resolve("src/unknown.txt"), "?\n");

    MercurialRepo repo = new DefaultRepoManager().open(root);
    // Runnable::run as the executor runs any task handed to it on the calling thread; the test
    // reads states right after collect and relies on this.
    StatusCollector collector = StatusCollector.create(repo, new StatusSettings(Runnable::run));
    final Map<String, FileStatus> states = new TreeMap<>();
    // One scan request covers the whole working copy from FilePath.ROOT; the listener never
    // cancels, keys each change by its repository-relative path and ignores the per-file state
    // callbacks.
    collector.collect(StatusResult.of(Collections.singleton(new ScanRequest(new FileSource(new LocalRepositoryPath(root), FilePath.ROOT), Phase.DEFAULT))), new StatusListener() {
      public boolean isCancelled() {
        return false;
      }

      public void onChange(WorkingCopyRecord record) {
        states.put(record.getRepository().getPathString(), record.getStatus().getStatus());
      }

      public void onFileState(FileStatus2 state) {
      }
    });
    repo.close();

    // Both maps are TreeMaps sorted by path, so a failure message lists expected and actual
    // entries in the same order; any missing or extra path fails the comparison.
    Map<String, FileStatus> expected = new TreeMap<>();
    expected.put("a.txt", FileStatus.UNCHANGED);
    expected.put("gone.txt", FileStatus.REMOVED);
    expected.put("lost.txt", FileStatus.MISSING);
    expected.put("new.txt", FileStatus.ADDED);
    expected.put("same.txt", FileStatus.UNCHANGED);
    expected.put("src/b.txt", FileStatus.MODIFIED);
    expected.put("src/unknown.txt", FileStatus.UNTRACKED);
    assertEquals(expected, states);

    // The file table of the project window lists these files with their states.
    Map<String, FileState> rows = new TreeMap<>();
    // Rows are read from root directly; they carry the FileState enum, where the untracked file
    // appears as UNVERSIONED.
    for (Object row : new TreeStateModel().getRows(root, true)) {
      FileEntry entry = (FileEntry)row;
      rows.put(entry.getPath().getPathString(), entry.getFileStatus().getStatus());
    }
    Map<String, FileState> listed = new TreeMap<>();
    listed.put("a.txt", FileState.UNCHANGED);
    listed.put("gone.txt", FileState.REMOVED);
    listed.put("lost.txt", FileState.MISSING);
    listed.put("new.txt", FileState.ADDED);
    listed.put("same.txt", FileState.UNCHANGED);
    listed.put("src/b.txt", FileState.MODIFIED);
    listed.put("src/unknown.txt", FileState.UNVERSIONED);
    assertEquals(listed, rows);
  }

  /**
   * The files table and the changes pane joined as ProjectPanel joins them: selecting a row shows
   * its `hg diff --git`.
   */
  @Test
  void theChangesPaneShowsTheDiffOfTheRowSelectedInTheFilesTable() throws Exception {
    File root = dir.toFile();
    hg(root, "init");
    Files.writeString(dir.resolve("a.txt"), "one\ntwo\n");
    hg(root, "add");
    hg(root, "commit", "-m", "first");
    // Changing only the second line makes the diff contain the pair -two and +TWO.
    Files.writeString(dir.resolve("a.txt"), "one\nTWO\n");
    if (Display.getCurrent() == null) {
      SwtThread.createDisplay("HgStatusTest");
    }
    Shell shell = new Shell(Display.getCurrent());
    try {
      StyledText text = showChangesOfTheFirstRow(shell, root, "+TWO");
      // The diff must begin with a git-style header for a.txt, which shows the pane received hg
      // diff --git output.
      assertTrue(text.getText().startsWith("diff --git a/a.txt b/a.txt") && text.getText().contains("-two\n+TWO"), text.getText());
    } finally {
      shell.dispose();
    }
  }

  /**
   * A removed line that itself begins with two dashes is a change of the diff, not a file header.
   */
  @Test
  void theChangesPaneColorsARemovedLineThatBeginsWithTwoDashes() throws Exception {
    File root = dir.toFile();
    hg(root, "init");
    // The second line starts with two dashes, so removing it yields the diff line "--- done",
    // which begins like the "--- a/a.sql" file header.
    Files.writeString(dir.resolve("a.sql"), "select 1;\n-- done\n");
    hg(root, "add");
    hg(root, "commit", "-m", "first");
    Files.writeString(dir.resolve("a.sql"), "select 1;\n");
    if (Display.getCurrent() == null) {
      SwtThread.createDisplay("HgStatusTest");
    }
    Shell shell = new Shell(Display.getCurrent());
    try {
      StyledText text = showChangesOfTheFirstRow(shell, root, "--- done");
      // Searching for a newline before "--- done" matches only at the start of a line, and adding
      // one moves the offset onto its first dash.
      StyleRange style = text.getStyleRangeAtOffset(text.getText().indexOf("\n--- done") + 1);
      // A null style is compared as null rather than dereferenced, so a missing colour fails with
      // the pane's text as the message.
      assertEquals(shell.getDisplay().getSystemColor(SWT.COLOR_DARK_RED), style == null ? null : style.foreground, text.getText());
    } finally {
      shell.dispose();
    }
  }

  /**
   * The files table and the changes pane joined as ProjectPanel joins them, with the first row of
   * the working copy selected; returns the pane's text once it shows the given text.
   */
  private static StyledText showChangesOfTheFirstRow(Shell shell, File root, String shown) throws Exception {
    TreeState state = new TreeState();
    // The tree controller comes from a ResourceSet over the same row model the table is filled
    // from below.
    TreeTableController tree = new ResourceSet(new TreeStateModel(), state.getOwner(), state.getSettings()).getTree();
    tree.createControl(true, new Point(100, 100), shell);
    ColumnTable table = new ColumnTable(true, shell);
    table.addColumn(new ColumnRenderer1(), true);
    table.openAt(new Point(100, 100));
    // Attaching after the table is open lets the table's selection reach the controller and,
    // through connect, the changes pane.
    tree.attachViewer(table);
    RepoChangeSink changes = new RepoChangeSink(null, new CompareSettings(), new PendingRefresh(), SwtThread.getResources());
    // The pane's last child control is taken as the StyledText that shows the diff.
    Control[] pane = changes.createPane("changes", new FocusManager()).create(shell).getChildren();
    StyledText text = (StyledText)pane[pane.length - 1];
    HgExecutable hg = new HgExecutable(new File("/usr/bin/hg"), Runnable::run, EmptyConfigProvider.INSTANCE);
    // Every selected path is mapped to a RepoContext for the same root, run through an hg at
    // /usr/bin/hg whose executor runs tasks inline.
    changes.connect(tree, path -> new RepoContext(path, new HgSettings(hg, root, new DefaultRepoManager())), null);
    table.setItems(new TreeStateModel().getRows(root, true));
    table.selectFirst();
    // The selection made in code is announced explicitly with fireSelectionChanged.
    table.fireSelectionChanged();
    // Dispatches events for up to 30 seconds until the expected text appears, sleeping 10 ms
    // whenever the queue is empty. On timeout the text is still returned, so the caller's
    // assertion reports what the pane showed.
    for (long end = System.currentTimeMillis() + 30000; !text.getText().contains(shown) && System.currentTimeMillis() < end;) {
      if (!shell.getDisplay().readAndDispatch()) {
        Thread.sleep(10);
      }
    }
    return text;
  }
}
