/*
 * Provides the plain-text variant of the branch name dialog, backed by one single-line field.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

final class NewBranchDialog extends BranchNameDialog {

  private LazyTextField branchPanel;

  NewBranchDialog( BranchNameValidator repo, ProgressMonitor progressMonitor ) {
    super( repo, progressMonitor );
  }

  public void validate( @NotNull BaseEditor editor ) throws LicenseException {
    // Only the field made by createNameField may be validated here; a null value makes commitName
    // throw.
    Assertions.assertTrue( editor == branchPanel );
    commitName( branchPanel.getValueOrNull() );
  }

  @Override
  protected LabeledField createNameField( String label, Composite parent ) {
    branchPanel = LazyTextField.createSingleLine( label, parent );
    return branchPanel;
  }

  @Override
  protected String currentName() {
    return branchPanel.getValueOrNull();
  }

}
