package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The selection of a Mercurial log window: the selected changesets of its commit table and the
 * selected files of its file list. Listeners are told whenever either selection changes, and
 * whenever the window's job starts or stops (the toggle is on while a job runs).
 */
final class LogRevisionSelection extends ObservableToggle implements Restartable {
  private final LogPanel2 window;
  private final RefTablePanel commitTable;
  private final ColumnTable fileTable;
  private final RepositoryPath repository;

  LogRevisionSelection(@NotNull LogPanel2 window, @NotNull FocusManager focusManager, @NotNull RefTablePanel commitTable,
                       @NotNull ColumnTable fileTable, @NotNull RepositoryPath repository) {
    this.window = window;
    this.commitTable = commitTable;
    this.fileTable = fileTable;
    this.repository = repository;
    ChangeNotifier notifier = new ChangeNotifier(this);
    commitTable.setSorter(notifier);
    fileTable.addRefreshListener(notifier);
    focusManager.addGroupListener(notifier);
  }

  public void addListener(@NotNull Listener2 listener) {
    add(listener);
  }

  @NotNull
  public RepositoryPath getRepository() {
    return repository;
  }

  /**
   * The changesets of the selected rows; rows without changeset info are left out.
   */
  @NotNull
  public List getSelectedRevisions() {
    List revisions = new ArrayList();
    for (Iterator it = commitTable.getSelectedItems().iterator(); it.hasNext();) {
      ChangesetInfo2 info = ((NodeWrapper) it.next()).getRevision();
      if (info != null) {
        revisions.add(info);
      }
    }
    return revisions;
  }

  /**
   * The changeset when exactly one is selected, else null.
   */
  @Nullable
  public ChangesetInfo2 getSelectedRevision() {
    List revisions = getSelectedRevisions();
    return revisions.size() == 1 ? (ChangesetInfo2) revisions.get(0) : null;
  }

  /**
   * The selected entry of the file list, or null.
   */
  @Nullable
  public FileStatus3 getSelectedFile() {
    Object selected = fileTable.getSingleSelectedElement();
    return selected instanceof FileStatus3 ? (FileStatus3) selected : null;
  }

  public boolean isFilesMode() {
    return window.isFilesMode();
  }

  void fireChanged() {
    runAll();
  }

  private static final class ChangeNotifier implements Notifiable, GroupListener {
    private final LogRevisionSelection owner;

    ChangeNotifier(LogRevisionSelection owner) {
      this.owner = owner;
    }

    public void notifyChanged() {
      owner.fireChanged();
    }

    public void onGroupChanged(FocusGroup focusGroup) {
      owner.fireChanged();
    }
  }
}
