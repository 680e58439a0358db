/*
 * Model listener that acts when the selected change in a ChangesModel is non-empty and in CONFLICT
 * state. It then dispatches a CommitCompareTask for that change's revision source, together with
 * the stored ComparatorListener. The constructor registers the listener through addAndRun only
 * after both fields are assigned.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class CommitStateCompareListener extends ModelListenerBase<ChangesModel> {

  private final ComparatorListener opener;
  private final ListenerContext context;

  public static void openCompare(FileSource source, Dispatcher dispatcher, ComparatorListener opener) {
    dispatcher.dispatch(new CommitCompareTask(source, opener));
  }

  public CommitStateCompareListener(ChangesModel model, ComparatorListener viewer, ListenerContext context) {
    super(model, context);
    this.opener = viewer;
    this.context = context;
    model.addAndRun(this);
  }

  protected boolean isApplicable(@NotNull ChangesModel model) {
    if (!super.isApplicable(model)) {
      return false;
    }
    ChangeEntry selection = model.getChange();
    if (selection.isEmpty()) {
      return false;
    }
    return selection.getStatus() == FileStatus.CONFLICT;
  }

  protected void execute(@NotNull ChangesModel model) {
    openCompare(model.getChange().getRevisionSource(), context.getDispatcher(), opener);
  }

}
