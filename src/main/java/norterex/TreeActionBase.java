package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the log window's actions on the files listed for the selected commit. It is enabled
 * while files are selected, with single set only while exactly one is, and applies itself to each
 * selected file.
 */
abstract class TreeActionBase extends CommitSelectionAction {

  private final boolean single;

  protected TreeActionBase(@NotNull CommitSelection selection, boolean single) {
    super(selection);
    this.single = single;
  }

  protected abstract void apply(@NotNull CommitRefs file, @NotNull CommitSelection selection);

  @Override
  protected boolean isEnabledFor(@NotNull CommitSelection selection) {
    if (!super.isEnabledFor(selection)) {
      return false;
    }
    int count = selection.getSelectedFiles().size();
    return single ? count == 1 : count > 0;
  }

  @Override
  protected void openFor(Object selection) {
    CommitSelection commitSelection = (CommitSelection) selection;
    for (CommitRefs file : commitSelection.getSelectedFiles()) {
      apply(file, commitSelection);
    }
  }
}
