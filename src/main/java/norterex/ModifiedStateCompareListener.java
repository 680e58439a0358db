/*
 * Model listener that acts when the selected change is non-empty and MODIFIED or UNCHANGED. It
 * then asks the CompareLauncher to compare that change's source, which dispatches a
 * working-directory-versus-HEAD task. It registers with the model through addAndRun at the end of
 * the constructor, once the launcher is set.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ModifiedStateCompareListener extends ModelListenerBase<ChangesModel> {

  private final CompareLauncher launcher;

  public ModifiedStateCompareListener(ChangesModel model, @NotNull CompareLauncher launcher, ListenerContext context) {
    super(model, context);
    this.launcher = launcher;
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
    FileStatus status = selection.getStatus();
    return status == FileStatus.MODIFIED ||
        status == FileStatus.UNCHANGED;
  }

  protected void execute(@NotNull ChangesModel model) {
    launcher.compare(model.getChange().getSource());
  }

}
