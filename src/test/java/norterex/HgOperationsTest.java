/*
 * Runs the project window's Mercurial commands (add, commit, remove, revert, update, merge,
 * resolve, tag, close branch, pull and push) against temporary repositories and checks the result
 * with hg itself. Commands go through run, which gives them a context factory on a freshly built
 * HgExecutable and a Sink. Window tests open a DefaultProjectWindow on a working copy with
 * window(root). They answer its dialogs by title with answer, and they pump the display with
 * until. After each test closeWindows waits for task threads and hg child processes to end, so
 * that deleting the temporary directory doesn't disturb them.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Mercurial operations of the project window, run through the commands its actions
 * submit, down to the hg program; Preferences..., Update... and Remove... of the window.
 */
class HgOperationsTest {
  @TempDir
  Path dir;
  /**
   * Shells of the windows that window(root) opens, which closeWindows closes after each test.
   */
  private final List<Shell> windows = new ArrayList<>();

  /**
   * The windows are closed once idle, and the hg commands they started end, before their working
   * copies are deleted, so that they report no missing directory to the next tests: a log task of
   * a closed dialog that waits for the display ends first.
   */
  @AfterEach
  void closeWindows() throws Exception {
    // Waits until no thread is running TaskRunner code; a task still running when its window
    // closes could be working in a directory that is about to be deleted.
    until(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
        .noneMatch(frame -> frame.getClassName().equals(TaskRunner.class.getName())));
    windows.forEach(Shell::close);
    // Then waits until no child process, such as an hg command, is still alive.
    until(() -> ProcessHandle.current().descendants().noneMatch(ProcessHandle::isAlive));
  }

  /**
   * A working copy with a.txt and b.txt committed, and a user name in its own configuration.
   */
  private File repo(String name) throws Exception {
    File root = dir.resolve(name).toFile();
    root.mkdirs();
    HgStatusTest.hg(root, "init");
    // A username in the repository's own hgrc lets commits succeed without any user-level
    // configuration.
    Files.writeString(root.toPath().resolve(".hg/hgrc"), "[ui]\nusername = T <t@x>\n");
    write(root, "a.txt", "a\n");
    write(root, "b.txt", "b\n");
    HgStatusTest.hg(root, "add", "a.txt", "b.txt");
    HgStatusTest.hg(root, "commit", "-m", "first");
    return root;
  }

  private static void write(File root, String name, String content) throws IOException {
    Files.writeString(root.toPath().resolve(name), content);
  }

  /**
   * What hg prints for the arguments, run in the working copy.
   */
  private static String hgOut(File root, String... args) throws Exception {
    String[] command = new String[args.length + 1];
    command[0] = "hg";
    System.arraycopy(args, 0, command, 1, args.length);
    // stderr is merged into the output, so hg's warnings and errors show up in the returned text;
    // the result is trimmed.
    Process process = new ProcessBuilder(command).directory(root).redirectErrorStream(true).start();
    String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    process.waitFor();
    return out.trim();
  }

  /**
   * Runs the command as the project window's job queue does, on contexts made for each repository.
   */
  private static void run(CommandOperations command, File workDir) throws BaseAppException {
    // Runnable::run makes the executable's work run on the calling thread, so the command has
    // finished when execute returns.
    final HgExecutable hg = new HgExecutable(new File("/usr/bin/hg"), Runnable::run, EmptyConfigProvider.INSTANCE);
    RepoContextFactory factory = project -> new RepoContext(project, new HgSettings(hg, workDir, new DefaultRepoManager()));
    command.execute(factory, new CommandOptions(CommandLog.NULL_LOG), new Sink(), ProgressReporter.NONE, CancelCheck.NONE);
  }

  private static FileSource file(File root, String path) {
    return new FileSource(new LocalRepositoryPath(root), FilePath.of(path));
  }

  @Test
  void addsCommitsRemovesAndReverts() throws Exception {
    File root = repo("wc");
    write(root, "new.txt", "n\n");
    run(new AddAction.AddFilesCommand(Collections.singletonList(file(root, "new.txt"))), root);
    assertEquals("A new.txt", hgOut(root, "status"));

    // The non-ASCII message checks that the text reaches hg intact; the log below asks for it in
    // UTF-8.
    run(new CommitCommand.CommitChangesCommand(Collections.singletonList(file(root, "new.txt")), "second ü"), root);
    assertEquals("second ü", hgOut(root, "log", "-r", ".", "--encoding", "utf-8", "--template", "{desc}"));
    assertEquals("", hgOut(root, "status"));

    // b.txt is removed, then a.txt is changed and reverted.
    run(new RemoveFilesCommand(Collections.singletonList(file(root, "b.txt")), true), root);
    write(root, "a.txt", "changed\n");
    run(new ConflictAction.RevertFilesCommand(Collections.singletonList(file(root, "a.txt"))), root);
    // The revert restores a.txt and leaves hg's a.txt.orig backup as an unknown file; b.txt stays
    // marked removed.
    assertEquals("R b.txt\n? a.txt.orig", hgOut(root, "status"));
    assertEquals("a\n", Files.readString(root.toPath().resolve("a.txt")));
  }

  @Test
  void updatesToARevisionAndSwitchesBranch() throws Exception {
    File root = repo("wc");
    HgStatusTest.hg(root, "branch", "feature");
    write(root, "a.txt", "feature\n");
    HgStatusTest.hg(root, "commit", "-m", "on feature");
    // An uncommitted change to b.txt, which the true flag of the checkout below discards, as the
    // empty status shows.
    write(root, "b.txt", "local\n");

    run(new CheckoutOperation(file(root, ""), new BranchName("default"), true), root);
    // Switching to default lands on revision 0, its only changeset.
    assertEquals("0 default", hgOut(root, "id", "-n", "-b"));
    assertEquals("", hgOut(root, "status"));

    MercurialRepo repo = MercurialRepo.open(root, new DefaultRepoManager());
    // The tip is revision 1 on feature; UpdateCommand goes back there through the Revision
    // adapter.
    final Label2 tip = repo.getTip();
    repo.close();
    run(new UpdateCommand(new LocalRepositoryPath(root), RevisionSelection.fromRevision(new Revision(tip)), false), root);
    assertEquals("1 feature", hgOut(root, "id", "-n", "-b"));
  }

  @Test
  void mergesTheOtherHeadAndResolvesTheConflict() throws Exception {
    File root = repo("wc");
    // Two heads from revision 0: revision 1 writes "one" and revision 2 writes "two", and the
    // working copy is left on 2.
    write(root, "a.txt", "one\n");
    HgStatusTest.hg(root, "commit", "-m", "one");
    HgStatusTest.hg(root, "update", "0");
    write(root, "a.txt", "two\n");
    HgStatusTest.hg(root, "commit", "-m", "two");

    run(new MergeAction3.MergeHeadCommand(new LocalRepositoryPath(root)), root);
    // Merging the other head conflicts on a.txt, which resolve then lists as unresolved (U).
    assertEquals("U a.txt", hgOut(root, "resolve", "--list"));
    // Revert Conflict takes the file back to the first parent's side; a failing hg command reports hg's error.
    run(new ConflictAction.RevertFilesCommand(Collections.singletonList(file(root, "a.txt"))), root);
    assertEquals("two\n", Files.readString(root.toPath().resolve("a.txt")));
    // Update refuses during the merge, and the exception carries hg's abort text word for word.
    BaseAppException failure = assertThrows(BaseAppException.class, () -> run(new UpdateCommand(new LocalRepositoryPath(root), RevisionSelection.fromRevision(new Revision(MercurialRepo.open(root, new DefaultRepoManager()).getTip())), false), root));
    assertEquals("abort: outstanding uncommitted merge", failure.getMessage());
    write(root, "a.txt", "both\n");
    run(new ResolveCommand(Collections.singletonList(file(root, "a.txt"))), root);
    // Resolving marks a.txt resolved (R).
    assertEquals("R a.txt", hgOut(root, "resolve", "--list"));
    // The merge is committed with its tracked changes only: hg's backup and an untracked file stay out.
    write(root, "zz.tmp", "z\n");
    run(new CommitCommand.CommitChangesCommand(Collections.singletonList(file(root, "a.txt")), "merged"), root);
    // The merge commit is revision 3, with parents 2 (the working copy's) and 1 (the merged head),
    // and it lists only a.txt.
    assertEquals("2 1 merged a.txt", hgOut(root, "log", "-r", ".", "--template", "{p1rev} {p2rev} {desc} {files}"));
    assertEquals("? a.txt.orig\n? zz.tmp", hgOut(root, "status"));
  }

  @Test
  void addsATagAndClosesTheBranch() throws Exception {
    File root = repo("wc");
    MercurialRepo repo = MercurialRepo.open(root, new DefaultRepoManager());
    Label2 first = repo.getTip();
    repo.close();
    // Tagging revision 0 as v1 commits .hgtags, so the tip moves to the new revision 1.
    run(new AddTagOperation2(new LocalRepositoryPath(root), new BranchName("v1"), first, false, false), root);
    assertEquals("tip 1\nv1 0", hgOut(root, "tags", "--template", "{tag} {rev}\n"));

    HgStatusTest.hg(root, "branch", "feature");
    HgStatusTest.hg(root, "commit", "-m", "feature");
    // The working copy is on feature's only changeset, so closing the branch closes feature.
    run(new BranchManagerAction.CloseBranchCommand(new LocalRepositoryPath(root), "done"), root);
    // Without --closed hg lists only open branches.
    assertEquals("default", hgOut(root, "branches", "--template", "{branch}\n"));
    assertEquals("feature (closed)\ndefault", hgOut(root, "branches", "--closed", "--template", "{branch}{if(closed, ' (closed)')}\n"));
  }

  @Test
  void pullsUpdatingAndMergingHeadsAndPushes() throws Exception {
    File remote = repo("remote");
    File root = dir.resolve("wc").toFile();
    // wc is a clone of remote; its hgrc is then rewritten to point default at the absolute path of
    // remote and to set a username.
    HgStatusTest.hg(dir.toFile(), "clone", "remote", "wc");
    Files.writeString(root.toPath().resolve(".hg/hgrc"), "[paths]\ndefault = " + remote + "\n[ui]\nusername = T <t@x>\n");
    // Each side commits its own revision 1, so a pull gives wc two heads.
    write(remote, "b.txt", "remote\n");
    HgStatusTest.hg(remote, "commit", "-m", "remote");
    write(root, "a.txt", "local\n");
    HgStatusTest.hg(root, "commit", "-m", "local");

    // With both flags true the pull updates and merges the heads. wc then holds 0 first, 1 local,
    // 2 remote (pulled) and 3, the auto-merge.
    run(new PullOperation3(Collections.singleton(new LocalRepositoryPath(root)), "default", true, true), root);
    assertEquals("Auto-merged heads.", hgOut(root, "log", "-r", ".", "--template", "{desc}"));
    assertEquals("3", hgOut(root, "heads", "--template", "{rev}"));

    run(new PushOperation(Collections.singleton(new LocalRepositoryPath(root)), "default", false, false), root);
    // After the push the remote has the same single head, revision 3.
    assertEquals("3", hgOut(remote, "heads", "--template", "{rev}"));
    assertEquals("Auto-merged heads.", hgOut(remote, "log", "-r", "tip", "--template", "{desc}"));
  }

  /**
   * Auto-Expand unchecked: the files table of the working copy lists its own files only, not
   * those of its sub-directory.
   */
  @Test
  void autoExpandOffListsOnlyTheDirectorysOwnFiles() throws Exception {
    File root = repo("wc");
    assertTrue(new File(root, "sub").mkdir());
    write(root, "sub/c.txt", "c\n");
    ProjectPanel window = window(root);
    TreeTableController tree = window.tabModel.getTree();
    Table table = (Table) tree.getViewerControl();
    // Three rows while sub's contents are listed too; after the toggle and a refresh only the
    // working copy's two own files remain.
    until(() -> table.getItemCount() == 3);
    window.getActions().get(ActionIds.VIEW_TOGGLE).performWithoutEvent();
    tree.refreshSelection(false);
    assertEquals(2, table.getItemCount());
  }

  @Test
  void theWindowsPreferencesOpensThePreferences() throws Exception {
    ProjectPanel window = window(repo("wc"));
    List<String> titles = new ArrayList<>();
    answer("Preferences", shell -> true, shell -> {
      titles.add(shell.getText());
      shell.close();
    });
    window.getActions().get(ActionIds.PREFERENCES).performWithoutEvent();
    assertEquals(List.of("Preferences"), titles);
  }

  @Test
  void updateListsTheRevisionsToChooseFrom() throws Exception {
    File root = repo("wc");
    write(root, "a.txt", "second\n");
    HgStatusTest.hg(root, "commit", "-m", "second");
    ProjectPanel window = window(root);
    List<String> rows = new ArrayList<>();
    // Ready once the revisions are listed and the progress window of their refresh is gone.
    answer("Update", shell -> find(shell, Table.class).get(0).getItemCount() == 2
        && Arrays.stream(shell.getDisplay().getShells()).noneMatch(other -> other.getText().equals("Refresh")), shell -> {
      for (TableItem item : find(shell, Table.class).get(0).getItems()) {
        rows.add(item.getText(1));
      }
      press(shell, "Cancel");
    });
    BaseAction update = window.getActions().get(ActionId.UPDATE);
    until(update::isEnabled);
    update.performWithoutEvent();
    assertEquals(List.of("1", "0"), rows);
  }

  @Test
  void updateListsTheOnlyChangesetOfARepositoryWithoutARefresh() throws Exception {
    File root = repo("wc");
    ProjectPanel window = window(root);
    List<String> rows = new ArrayList<>();
    // The page's refreshes cancel each other's passes; the last one must still find revision 0.
    answer("Update", shell -> find(shell, Table.class).get(0).getItemCount() == 1, shell -> {
      rows.add(find(shell, Table.class).get(0).getItem(0).getText(1));
      press(shell, "Cancel");
    });
    BaseAction update = window.getActions().get(ActionId.UPDATE);
    until(update::isEnabled);
    update.performWithoutEvent();
    assertEquals(List.of("0"), rows);
  }

  @Test
  void removeOffersTheSelectedFilesOnly() throws Exception {
    ProjectPanel window = window(repo("wc"));
    Table files = (Table) window.tabModel.getTree().getViewerControl();
    // a.txt and b.txt are listed; row 1 is selected and the Selection event passes the choice on
    // to the window.
    until(() -> files.getItemCount() == 2);
    files.select(1);
    files.notifyListeners(SWT.Selection, new Event());
    List<String> offered = new ArrayList<>();
    answer("Remove", shell -> true, shell -> {
      offered.clear();
      for (TableItem item : find(shell, Table.class).get(0).getItems()) {
        offered.add(new File(item.getText()).getName() + (item.getChecked() ? " ticked" : ""));
      }
      press(shell, "Cancel");
    });
    window.getActions().get(ActionId.REMOVE_UNTRACKED).performWithoutEvent();
    // Only the selected file is offered, and it is ticked; the comparison uses file names, as the
    // dialog shows paths.
    assertEquals(List.of(files.getItem(1).getText(0) + " ticked"), offered);
  }

  @Test
  void commitTakesTheMessageOfAChangesetChosenFromTheLog() throws Exception {
    File root = repo("wc");
    write(root, "a.txt", "second\n");
    HgStatusTest.hg(root, "commit", "-m", "second");
    write(root, "a.txt", "third\n");
    ProjectPanel window = window(root);
    Table files = (Table) window.tabModel.getTree().getViewerControl();
    BaseAction commit = window.getActions().get(ActionId.COMMIT);
    // The row is re-selected on each pass until the window enables Commit for it.
    until(() -> {
      files.select(0);
      files.notifyListeners(SWT.Selection, new Event());
      return commit.isEnabled();
    });
    // The log lists both changesets once its refresh is done; the older one's message is taken.
    answer("Select Commit Message", shell -> find(shell, Table.class).get(0).getItemCount() == 2
        && Arrays.stream(shell.getDisplay().getShells()).noneMatch(other -> other.getText().equals("Refresh")), shell -> {
      // Row 1 is the older changeset, whose message is "first".
      find(shell, Table.class).get(0).setSelection(1);
      find(shell, Table.class).get(0).notifyListeners(SWT.Selection, new Event());
      press(shell, "Select");
    });
    // On a tick where the message field is still empty the answer opens the log; once the chosen
    // message is there it presses OK.
    answer("Commit", shell -> true, shell -> press(shell, find(shell, Text.class).get(0).getText().isEmpty() ? "Select from Log..." : "OK"));
    commit.performWithoutEvent();
    // Waits for the window to get busy with the commit and then for it to become idle again.
    until(() -> !window.isIdle());
    until(window::isIdle);
    // The new changeset is revision 2 and carries the message taken from revision 0.
    assertEquals("2 first", hgOut(root, "log", "-l1", "--template", "{rev} {desc}"));
  }

  @Test
  void addTagMakesALocalTagWithoutAChangeset() throws Exception {
    File root = repo("wc");
    ProjectPanel window = window(root);
    // The name is entered on one tick and Add Tag pressed on a later one, once the dialog is up.
    answer("Add Tag", shell -> true, shell -> {
      Combo name = find(shell, Combo.class).get(0);
      if (!name.getText().isEmpty()) {
        press(shell, "Add Tag");
        return;
      }
      name.setText("v1");
      Button local = find(shell, Button.class).stream().filter(button -> button.getText().contains("Local")).findFirst().get();
      local.setSelection(true);
      local.notifyListeners(SWT.Selection, new Event());
    });
    BaseAction addTag = window.getActions().get(ActionId.ADD_TAG);
    until(() -> addTag.isEnabled() && window.isIdle());
    addTag.performWithoutEvent();
    Path localTags = root.toPath().resolve(".hg/localtags");
    until(() -> localTags.toFile().exists() && window.isIdle());
    // A local tag goes into .hg/localtags as the node of the working copy's parent followed by the
    // name, and it makes no commit.
    assertEquals(hgOut(root, "log", "-r", ".", "--template", "{node} v1"), Files.readString(localTags).trim());
    assertEquals("0", hgOut(root, "log", "--template", "{rev}"));
  }

  @Test
  void aFolderInsideAWorkingCopyOpensTheWorkingCopy() throws Exception {
    File root = repo("repo");
    assertTrue(new File(root, "sub").mkdirs());
    AppDirs dirs = new AppDirs(dir.toFile(), dir.resolve("settings").toFile(), dir.toFile());
    assertTrue(dirs.getSettingsDir().mkdirs());
    // No session is passed here; the project found for the subfolder has the repository root as
    // its only root path.
    RepoEntry2 project = LicenseUpdateTest.context(dirs, null, new NotificationCenter()).getWorkspaceInstance().findProject(new File(root, "sub"));
    assertEquals(Collections.singletonList(root), project.getRootPaths().getPaths());
  }

  /**
   * The Mercurial project window (DefaultProjectWindow) open on the working copy, which is
   * selected in its tree once listed.
   */
  private ProjectPanel window(File root) throws Exception {
    AppDirs dirs = new AppDirs(dir.toFile(), dir.resolve("settings").toFile(), dir.toFile());
    assertTrue(dirs.getSettingsDir().mkdirs());
    ProjectSession session = new ProjectSession(new HashSet(), dirs);
    session.getPersistentTree().getHgConfig().setExecutable(new File("/usr/bin/hg"));
    // The window opens with the hg executable set in its session, and its shell is recorded so
    // that closeWindows can close it.
    DefaultProjectWindow window = new DefaultProjectWindow(LicenseUpdateTest.context(dirs, session, new NotificationCenter()), true);
    window.show();
    windows.add(window.getShell());
    HgProject project = new HgProject();
    project.setRootPaths(new PathList2(Collections.singletonList(root)));
    window.setProject(project, false);
    TreeTableController tree = ((ProjectPanel) window.getContent()).tabModel.getTree();
    // The tree first selects a GroupEntry; the working copy among its children is selected next,
    // and the helper waits until the root shows among the tree's values.
    until(() -> tree.getSelectedValue() instanceof GroupEntry);
    for (Object value : ((GroupEntry) tree.getSelectedValue()).getChildren()) {
      if (root.equals(value)) {
        tree.selectValue(value, false);
      }
    }
    until(() -> tree.getAllValues().contains(root));
    return (ProjectPanel) window.getContent();
  }

  /**
   * Hands the dialog with the title to the answer as long as it is open and ready; a dialog still
   * open after 30 s is closed.
   */
  private static void answer(String title, java.util.function.Predicate<Shell> ready, Consumer<Shell> answer) {
    long end = System.currentTimeMillis() + 30000;
    // The check runs every 100 ms on the display thread and answers only child shells, that is,
    // dialogs that are open, visible, have the title and pass ready.
    LogWindowTest.display().timerExec(100, new Runnable() {
      Shell answered;

      public void run() {
        for (Shell shell : LogWindowTest.display().getShells()) {
          // After the deadline any open dialog is closed, whatever its title.
          if (shell.getParent() != null && System.currentTimeMillis() > end) {
            shell.close();
          } else if (shell.getParent() != null && shell.isVisible() && shell.getText().equals(title) && ready.test(shell)) {
            answered = shell;
            answer.accept(shell);
          }
        }
        // The timer is rescheduled until a dialog has been answered and that dialog is disposed;
        // an answer that leaves it open is asked again on the next tick.
        if (answered == null || !answered.isDisposed()) {
          LogWindowTest.display().timerExec(100, this);
        }
      }
    });
  }

  private static void press(Shell shell, String text) {
    // Only the first button with the text is fired.
    for (Button button : find(shell, Button.class)) {
      if (button.getText().equals(text)) {
        button.notifyListeners(SWT.Selection, new Event());
        return;
      }
    }
  }

  /**
   * Depth first; a control that matches the type isn't searched further, even if it is a
   * composite.
   */
  private static <T> List<T> find(Composite parent, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Control control : parent.getChildren()) {
      if (type.isInstance(control)) {
        found.add(type.cast(control));
      } else if (control instanceof Composite) {
        found.addAll(find((Composite) control, type));
      }
    }
    return found;
  }

  /**
   * Runs the SWT events until done, at most 30 s.
   */
  private static void until(Check done) throws Exception {
    // Events are dispatched until the check holds; after 30 s the assertion fails with "timed
    // out".
    for (long end = System.currentTimeMillis() + 30000; !done.test(); ) {
      assertTrue(System.currentTimeMillis() < end, "timed out");
      if (!LogWindowTest.display().readAndDispatch()) {
        Thread.sleep(10);
      }
    }
  }

  private interface Check {
    /**
     * A check that may throw, which Predicate doesn't allow.
     */
    boolean test() throws Exception;
  }

  /**
   * A revision as the update dialog's log lists it.
   */
  private static final class Revision implements NamedItem2 {
    private final Label2 label;

    Revision(Label2 label) {
      this.label = label;
    }

    public Label2 getLabel() {
      return label;
    }

    public String getName() {
      return label.getText();
    }

    public String getMessage() {
      return "";
    }
  }

  /**
   * Records what the command reports changed; the tests ask hg instead.
   */
  private static final class Sink implements ResultSink {
    /**
     * The reports are ignored, and isTracked answers true for every path and either flag.
     */
    public void onCommitSelected(FileSource file, Phase markType, boolean mark) {
    }

    public void onCompleted(java.util.Collection files, Phase mode, boolean mark) {
    }

    public boolean isTracked(FilePath path, boolean recursive) {
      return true;
    }
  }
}
