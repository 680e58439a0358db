/*
 * Builds throwaway Mercurial repositories with the hg program and checks what the log code reads
 * from them. It covers the history walker with branch and tag labels, a file's own log, file
 * contents at a revision and a directory's log head. It also covers the SWT log window: the file
 * log table and its filter, the menus, the parent link in the details and the context-menu
 * navigation. The helpers fileLog and log(count) each build a repository and wire up a log view.
 * The helpers waitForRows, dispatch and press drive the shared display until rows or selections
 * settle.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Mercurial log of the working copy and of a file, with branches and tags, and
 * a file's content at a revision; the text filter of the Mercurial log window.
 */
class HgLogTest {
  @TempDir
  Path dir;

  @Test
  void logsRevisionsWithBranchesAndTagsAndCatsAFileRevision() throws Exception {
    // The hg commands below leave four changesets: 0 and 1 on default, 2 the commit that tagging
    // makes, and 3 on branch feature.
    File root = dir.toFile();
    HgStatusTest.hg(root, "init");
    Files.writeString(dir.resolve("a.txt"), "one\n");
    HgStatusTest.hg(root, "add", "a.txt");
    HgStatusTest.hg(root, "commit", "-m", "first");
    Files.writeString(dir.resolve("a.txt"), "two\n");
    Files.createDirectories(dir.resolve("sub"));
    Files.writeString(dir.resolve("sub/c.txt"), "c\n");
    HgStatusTest.hg(root, "add", "sub/c.txt");
    HgStatusTest.hg(root, "commit", "-m", "second");
    // Tagging revision 0 commits .hgtags, which becomes revision 2 with hg's "Added tag v1 for
    // changeset <short hash>" message, still on default.
    HgStatusTest.hg(root, "tag", "-r", "0", "v1");
    HgStatusTest.hg(root, "branch", "feature");
    Files.writeString(dir.resolve("b.txt"), "b\n");
    HgStatusTest.hg(root, "add", "b.txt");
    HgStatusTest.hg(root, "commit", "-m", "on feature");

    // The repository is opened only after every commit, so the ref tracker's reload sees the
    // feature branch and the v1 tag.
    MercurialRepo repo = new DefaultRepoManager().open(root);
    HgExecutable hg = new HgExecutable(new File("/usr/bin/hg"), Runnable::run, EmptyConfigProvider.INSTANCE);
    HgRefTracker refs = new HgRefTracker(FilePath.ROOT);
    refs.reload(repo);
    final List<ChangesetInfo2> log = new ArrayList<>();
    // The walk runs from the last revision down to 0, so log holds revisions newest first: index 3
    // is revision 0 and index 2 is revision 1.
    new HistoryWalker2(repo, hg, root).walkHistory(repo.getRepo().getChangelog().getLastRevision(), 0, FilePath.ROOT, changeset -> log.add(changeset), refs, ProgressReporter.NONE, CancelCheck.NONE);
    List<String> lines = new ArrayList<>();
    for (ChangesetInfo2 changeset : log) {
      CommitNode node = new CommitNode(changeset.getLabel(), changeset.getMessage());
      // applyLabels adds the branch and tag labels as the node's children, which the loop then
      // reads as RefLabel2 display names.
      refs.applyLabels(node);
      List<String> labels = new ArrayList<>();
      for (Object label : node.getChildren()) {
        labels.add(((RefLabel2)label).getDisplayName());
      }
      lines.add(changeset.getRevision() + " " + changeset.getBranch() + " " + changeset.getMessage() + " " + labels);
    }
    // Only branch heads and tags get labels: 3 is feature's head, 2 is default's head, 1 has none
    // and 0 carries v1. The first 12 characters of revision 0's label are the short hash in the
    // tag message.
    assertEquals(List.of("3 feature on feature [feature]", "2 default Added tag v1 for changeset " + log.get(3).getLabel().getText().substring(0, 12) + " [default]", "1 default second []", "0 default first [v1]"), lines);

    final List<Integer> fileLog = new ArrayList<>();
    new HistoryWalker2(repo, hg, root).log(FilePath.of("a.txt"), changeset -> fileLog.add(changeset.getRevision()), ProgressReporter.NONE, CancelCheck.NONE);
    // a.txt changed only in revisions 1 and 0, so its log skips the tag and feature commits.
    assertEquals(List.of(1, 0), fileLog);

    ByteArrayOutputStream content = new ByteArrayOutputStream();
    // log.get(3) is revision 0, where a.txt still held "one\n"; log.get(2) is revision 1, where it
    // held "two\n".
    new HgFileCommands(repo, hg, root).cat(new LabelledLocation(log.get(3).getLabel(), FilePath.ROOT), FilePath.of("a.txt"), content, CancelCheck.NONE);
    assertEquals("one\n", content.toString());
    content.reset();
    new HgFileCommands(repo, hg, root).cat(new LabelledLocation(log.get(2).getLabel(), FilePath.of("a.txt")), FilePath.of("a.txt"), content, CancelCheck.NONE);
    assertEquals("two\n", content.toString());
    // The repository is closed before RepoContext opens its own through HgSettings.
    repo.close();

    RepoContext context = new RepoContext(new LocalRepositoryPath(root), new HgSettings(hg, root, new DefaultRepoManager()));
    // The log of sub: only revision 1 touched it, by adding sub/c.txt, so its head is revision 1's
    // label.
    HgLogCache directoryLog = new HgLogCache(new FileSource(new LocalRepositoryPath(root), FilePath.of("sub")));
    directoryLog.load(NodeExpander.create(), context, ProgressReporter.NONE, CancelCheck.NONE);
    // clearState follows the load, as in fileLog.
    context.clearState();
    assertEquals(log.get(2).getLabel(), directoryLog.createSource().getHead());
  }

  @Test
  void aFilesLogListsTheRevisionsThatChangedIt() throws Exception {
    Shell shell = new Shell(LogWindowTest.display());
    try {
      // Revision 2 links past revision 1, which leaves a.txt alone, to revision 0.
      assertEquals(List.of(2, 0), waitForRows((RefTablePanel) fileLog(shell, new LogSettings()).source, 2));
    } finally {
      shell.dispose();
    }
  }

  @Test
  void theFilterKeepsTheMatchingRevisionsAndItsTogglesChangeWhatMatches() throws Exception {
    Shell shell = new Shell(LogWindowTest.display());
    try {
      LogSettings settings = new LogSettings();
      CommitFilter filter = fileLog(shell, settings);
      // "SEC" matches revision 2's message "second" despite its case; "first" and "other" don't
      // hold it.
      text(shell).setText("SEC");
      assertEquals(List.of(2), waitForRows((RefTablePanel) filter.source, 1));
      // Message off: neither the branch nor the user holds the text; the toggle is kept.
      ((FilterToggleItem) filter.filterItems.get(1)).performWithoutEvent();
      assertEquals(List.of(), waitForRows((RefTablePanel) filter.source, 0));
      // Turning the message toggle off is written to the settings' selected items under "message".
      assertEquals(false, settings.getSelectedItems().getBoolean("message"));
    } finally {
      shell.dispose();
    }
  }

  /**
   * The log window Local > Log opens on the working copy binds the first commit's Graph
   * and Query items (LogActions), and the menus show their shortcuts with the modifier.
   */
  @Test
  void theGraphAndQueryMenusOfTheLogWindowHoldTheirItems() throws Exception {
    // A log window on a repository with one changeset.
    LogPanel2 log = log(1);
    try {
      // Menu texts carry their shortcut after a tab; items drops the separators.
      assertEquals(List.of("Select Branch\tCtrl+O", "Open Working Directory", "Preferences", "Exit\tAlt+X"), items(log.getMenuBar(), "Graph"));
      assertEquals(List.of("Save As\tCtrl+S", "Load All Revisions"), items(log.getMenuBar(), "Query"));
    } finally {
      log.getShell().close();
    }
  }

  /**
   * The parent in the log's Details tab is a link, and a click on it selects
   * that changeset.
   */
  @Test
  void clickingAParentInTheDetailsSelectsIt() throws Exception {
    // With two changesets, the details show revision 1, whose parent is revision 0.
    LogPanel2 log = log(2);
    try {
      StyledText details = LogWindowTest.find(log.getShell(), StyledText.class);
      CompareResolveTest.until(() -> details.getText().contains("Parents:"));
      Event click = new Event();
      click.button = 1;
      // The last character of the details text is taken as part of the parent link; a MouseUp
      // there counts as the click.
      Point link = details.getLocationAtOffset(details.getCharCount() - 1);
      click.x = link.x;
      click.y = link.y;
      details.notifyListeners(SWT.MouseUp, click);
      assertEquals(0, ((NodeWrapper) log.treeModel.getSelectedItem()).getRevision().getRevision());
    } finally {
      log.getShell().close();
    }
  }

  /**
   * Go to Parents and Go to Children of the log's context menu move the
   * selection.
   */
  @Test
  void goToParentsAndChildrenMoveTheSelection() throws Exception {
    // Three changesets; the first Go to Parents lands on 1, so the selection starts on revision 2.
    LogPanel2 log = log(3);
    try {
      assertEquals(1, press(log, "Go to Parents"));
      assertEquals(0, press(log, "Go to Parents"));
      assertEquals(1, press(log, "Go to Children"));
    } finally {
      log.getShell().close();
    }
  }

  /**
   * Presses the item of the log's context menu; answers the revision selected then.
   */
  private static int press(LogPanel2 log, String text) {
    Control table = log.treeModel.getControl();
    // MenuDetect lets the table set up its context menu, and Show lets the menu fill its items
    // before they are read.
    table.notifyListeners(SWT.MenuDetect, new Event());
    table.getMenu().notifyListeners(SWT.Show, new Event());
    // Every item whose text equals the given text is fired; there is no early exit.
    for (MenuItem item : table.getMenu().getItems()) {
      if (item.getText().equals(text)) {
        item.notifyListeners(SWT.Selection, new Event());
      }
    }
    return ((NodeWrapper) log.treeModel.getSelectedItem()).getRevision().getRevision();
  }

  /**
   * The log window of the working copy of count changesets, once its rows are there.
   */
  private LogPanel2 log(int count) throws Exception {
    // The repository sits in a subdirectory so that services can keep settings beside it in the
    // temporary directory.
    File root = dir.resolve("repo").toFile();
    RepoSession hg = services(root);
    for (int i = 0; i < count; i++) {
      Files.writeString(root.toPath().resolve("a.txt"), "a" + i);
      // Using -A means the first commit also adds the a.txt that services wrote, and each pass
      // writes new content so every commit has a change.
      HgStatusTest.hg(root, "commit", "-A", "-m", "c" + i);
    }
    LogPanel2 log = LogTask.fetchLog(hg, hg, new FileSource(new LocalRepositoryPath(root), FilePath.ROOT), ProgressReporter.NONE, CancelCheck.NONE, DialogFactory.INSTANCE.createMonitor());
    log.show();
    // The window is handed back only once all count rows are listed, or once waitForRows gives up
    // after 30 s.
    waitForRows(log.treeModel, count);
    return log;
  }

  /**
   * The Mercurial log's watcher, as LogPanel2 registers it, takes files changed in place
   * for no change, and the entries one hg commit adds and removes end in one reload.
   */
  @Test
  void oneCommitEndsInOneReloadAndChangedFilesInNone() throws Exception {
    File root = dir.resolve("repo").toFile();
    FileWatcher files = services(root).getUpdateService();
    List<RefreshMode> reloads = new ArrayList<>();
    RepositoryWatcher watcher = RepositoryWatcher.create(new LocalRepositoryPath(root), reloads::add, files);
    try {
      // Ten in-place writes to the tracked a.txt; the watcher should take none of them for a
      // change.
      for (int i = 0; i < 10; i++) {
        Files.writeString(root.toPath().resolve("a.txt"), "a" + i);
      }
      // 2.5 s of event dispatch gives the watcher time to report, if it reports at all.
      dispatch(2500);
      assertEquals(List.of(), reloads);
      HgStatusTest.hg(root, "commit", "-A", "-m", "first");
      dispatch(3000);
      // The commit's adds and removals under the repository collapse into one EXTEND reload.
      assertEquals(List.of(RefreshMode.EXTEND), reloads);
    } finally {
      watcher.refresh();
    }
  }

  /**
   * The services of a started program with hg set, for the new repository root holding a.txt.
   */
  private RepoSession services(File root) throws Exception {
    Files.createDirectories(root.toPath());
    HgStatusTest.hg(root, "init");
    Files.writeString(root.toPath().resolve("a.txt"), "a");
    // Settings live in the settings subdirectory, which must exist before the session uses it.
    AppDirs dirs = new AppDirs(dir.toFile(), dir.resolve("settings").toFile(), dir.toFile());
    Files.createDirectories(dirs.getSettingsDir().toPath());
    ProjectSession session = new ProjectSession(new HashSet(), dirs);
    // The hg executable is set in the session's persisted tree so that the started program can run
    // hg.
    session.getPersistentTree().getHgConfig().setExecutable(new File("/usr/bin/hg"));
    return LicenseUpdateTest.context(dirs, session, new NotificationCenter()).getRemoteServices();
  }

  private static void dispatch(long millis) throws InterruptedException {
    // Runs display events for the whole period, sleeping 10 ms whenever the queue is empty,
    // instead of stopping at the first idle moment.
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      if (!LogWindowTest.display().readAndDispatch()) {
        Thread.sleep(10);
      }
    }
  }

  private static List<String> items(Menu bar, String name) {
    List<String> texts = new ArrayList<>();
    for (MenuItem menu : bar.getItems()) {
      // The & mnemonic markers are dropped before the menu title is compared, so "&Graph" matches
      // "Graph".
      if (menu.getText().replace("&", "").equals(name)) {
        // Show lets the menu fill its items before they are read.
        menu.getMenu().notifyListeners(SWT.Show, new Event());
        for (MenuItem item : menu.getMenu().getItems()) {
          if ((item.getStyle() & SWT.SEPARATOR) == 0) {
            texts.add(item.getText());
          }
        }
      }
    }
    return texts;
  }

  /**
   * The log of a.txt as Local > Log opens it for a file row (LogTask, then LogPanel2 and its
   * GraphTab): ResultCache and RevisionLoader fill the RefTablePanel under the filter bar. a.txt
   * changes in revisions 0 and 2; revision 1 changes only b.txt.
   */
  private CommitFilter fileLog(Shell shell, LogSettings settings) throws Exception {
    File root = dir.toFile();
    HgStatusTest.hg(root, "init");
    // Commit with -A adds each file the first time: a.txt in revision 0, b.txt in 1, and a.txt
    // again in 2.
    for (String[] change : new String[][] {{"a.txt", "first"}, {"b.txt", "other"}, {"a.txt", "second"}}) {
      Files.writeString(dir.resolve(change[0]), change[1]);
      HgStatusTest.hg(root, "commit", "-A", "-m", change[1]);
    }
    HgExecutable hg = new HgExecutable(new File("/usr/bin/hg"), Runnable::run, EmptyConfigProvider.INSTANCE);
    // Each repository path gets a fresh RepoContext on the same hg executable and root.
    RepoContextFactory contexts = path -> new RepoContext(path, new HgSettings(hg, root, new DefaultRepoManager()));
    FileSource target = new FileSource(new LocalRepositoryPath(root), FilePath.of("a.txt"));
    ResultCache cache = new ResultCache(target);
    RepoContext context = contexts.createContext(target.getRepository());
    // The cache is loaded before the view is built on it, and the context's state is cleared
    // afterwards.
    cache.loadFor(context);
    context.clearState();
    // Runnable::run makes the loader's work run on the calling thread.
    RevisionLoader view = new RevisionLoader(cache, contexts, Runnable::run);
    RefNodeCollector branches = new RefNodeCollector(settings);
    RefTablePanel table = new RefTablePanel(settings.getSelectedItems(), DisplaySettings::new, settings.getRoot(), new TableSettings());
    view.show(table, branches, value -> {}, value -> {}, DialogFactory.INSTANCE.createMonitor());
    // The control is created after show has bound the table to the loader, with the loader's
    // finisher and selection callback.
    table.createControl(view.createFinisher(), shell, view.createSelectionCallback());
    CommitFilter filter = table.createMenuBinding();
    filter.createControl(shell);
    // The reload is what fills the table; waitForRows then pumps events until the rows are there.
    new LogModel2(view, cache, branches, settings).reload();
    return filter;
  }

  private static Text text(Composite parent) {
    for (Control control : parent.getChildren()) {
      // Depth first: the first Text found in a child or in its nested composites wins, and null
      // means none.
      Text text = control instanceof Text ? (Text) control : control instanceof Composite ? text((Composite) control) : null;
      if (text != null) {
        return text;
      }
    }
    return null;
  }

  /**
   * The revisions of the table's rows once there are count of them.
   */
  private static List<Integer> waitForRows(RefTablePanel table, int count) throws InterruptedException {
    // Waits at most 30 s, then returns whatever rows are present, so a failing assertion shows the
    // actual revisions rather than a timeout.
    long end = System.currentTimeMillis() + 30000;
    while (table.getItems().size() != count && System.currentTimeMillis() < end) {
      if (!LogWindowTest.display().readAndDispatch()) {
        Thread.sleep(10);
      }
    }
    List<Integer> revisions = new ArrayList<>();
    for (Object row : table.getItems()) {
      revisions.add(((NodeWrapper) row).getRevision().getRevision());
    }
    return revisions;
  }
}
