/*
 * Swaps the base dialog's name field for an editable combo box filled with the supplied branches,
 * and reads the name back from it.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Branch name dialog whose name editor offers the given branches.
 */
final class BranchSelectionPage
  extends BranchNameDialog
{
  /**
   * Null until createNameField runs, so validate and currentName depend on the field having been
   * created first.
   */
  public EditableComboField branchPanel;
  final List       branches;

  BranchSelectionPage(BranchNameValidator validator,
                      ProgressMonitor context,
                      List            branches)
  {
    super(validator, context);
    this.branches       = branches;
  }

  public void validate(@NotNull BaseEditor where)
      throws LicenseException
  {
    // Only the combo created here is expected as the validated editor.
    Assertions.assertTrue(where == branchPanel);
    commitName(branchPanel.getValue());
  }

  @Override
  protected LabeledField createNameField(String title, Composite parent)
  {
    branchPanel = new EditableComboField(title, parent);
    branchPanel.setItems(branches, false);
    return branchPanel;
  }

  @Override
  protected String currentName()
  {
    return branchPanel.getValue();
  }
}
