/*
 * Asks for a new local branch name with Add and Add & Switch buttons, and records the name and
 * whether overwriting an existing branch was confirmed. Subclasses supply the name field and read
 * its current text. The base lays the field out, checks names through the BranchNameValidator and
 * exposes the results through getters. The two factories pick a plain text field or a list-backed
 * variant.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class BranchNameDialog extends BaseDialog implements EditorValidator {

  private final BranchNameValidator repo;
  private final BaseAction addAndSwitchAction;
  boolean checkout;
  private String selectedName;
  private boolean overwriteConfirmed;
  private ButtonConsumer dialogBuilder;

  public static BranchNameDialog create(
      @NotNull BranchNameValidator repo,
      @NotNull ProgressMonitor progressMonitor
  ) {
    return new NewBranchDialog( repo, progressMonitor );
  }

  public static BranchNameDialog createWithList(
      BranchNameValidator repo,
      @NotNull List branches,
      @NotNull ProgressMonitor progressMonitor
  ) {
    return new BranchSelectionPage( repo, progressMonitor, branches );
  }

  protected BranchNameDialog( @NotNull BranchNameValidator repo,
                              @NotNull ProgressMonitor progressMonitor )
  {
    super( 268437616, AddBranchText.description(),
           AddBranchText.namePrompt(), DialogImages.addBranchIcon(), progressMonitor );
    this.repo = repo;
    addAndSwitchAction = new PanelToggleButton( this, AddBranchText.switchTitle() );
    // This call must follow the assignment of addAndSwitchAction, because the overridden
    // setVisible enables or disables that action.
    setVisible( UiOptions.isInteractive() );
  }

  @NotNull
  protected abstract LabeledField createNameField( String label, Composite parent );
  
  @NotNull
  @Override
  protected final Control createControl( @NotNull Composite parent ) {
    Composite panel = WidgetFactory.createComposite( parent );

    LabeledField field = createNameField( AddBranchText.label(), panel );
    // Registers this dialog as the field's EditorValidator.
    getValidationBinder().apply( field, this );
    field.attachLabel( dialogBuilder );

    GridBuilder grid = new GridBuilder( panel );
    grid.fillHorizontally();
    grid.fillVertically();
    grid.noMargins();
    grid.singleColumn();
    grid.add( field, 0, 0 );
    return panel;
  }

  @Override
  protected final void createButtons( @NotNull ButtonBar buttonBar ) {
    BaseAction addAction = getOkButton();
    addAction.setName( AddBranchText.title() );
    Button addButton = buttonBar.addButton( addAction, ButtonPosition.DEFAULT );
    Button addAndSwitchButton = buttonBar.addButton( addAndSwitchAction, ButtonPosition.DEFAULT );
    buttonBar.addButton( getCancelAction(), ButtonPosition.CANCEL );
    // Add is the default button. Both add buttons go to dialogBuilder, which the field's label was
    // attached to.
    setDefaultButton( addButton );
    dialogBuilder.add( addButton );
    dialogBuilder.add( addAndSwitchButton );
  }
  
  @Override
  protected void configureShell(@NotNull Shell shell) {
    // dialogBuilder lives only across super.configureShell. createControl and createButtons
    // dereference it, so they must run inside that call; it is released and nulled afterwards.
    dialogBuilder = ButtonConsumer.create();
    super.configureShell( shell );
    dialogBuilder.release();
    dialogBuilder = null;
  }

  @Override
  protected void setVisible( boolean visible ) {
    super.setVisible( visible );
    addAndSwitchAction.setUserEnabled( visible );
  }

  @Override
  protected final boolean validateName() {
    // The name is stored before the check, so getSelectedName holds the last name tried even when
    // this returns false.
    selectedName = currentName();
    // A taken name needs explicit confirmation. Declining returns false; accepting sets
    // overwriteConfirmed, which AddBranchTask passes on as the operation's overwrite flag.
    if( repo.isLocalBranchNameTaken( selectedName ) ) {
      if( !ErrorReporter.confirm( AddBranchText.title(),
                                 AddBranchText.overwriteWarning( selectedName ),
                                 AddBranchText.differentNameHint(),
                                 AddBranchText.overwriteLabel(),
                                 true,
                                 getMonitor() ) ) {
        return false;
      }
      overwriteConfirmed = true;
    }
    return true;
  }

  @NotNull
  protected abstract String currentName(); 

  protected final void commitName( @Nullable String branchName ) throws LicenseException {
    // A null field value is reported with the name hint. Otherwise the validator checks the name's
    // form and that it is not the current branch.
    if( branchName == null ) {
      throw new LicenseException( AddBranchText.nameHint() );
    } 
    repo.requireValidName( branchName );
    repo.requireNotCurrentBranch( branchName );
  }

  public final String getSelectedName() {
    return selectedName;
  }

  public final boolean isCheckout() {
    return checkout;
  }

  public final boolean isOverwriteConfirmed() {
    return overwriteConfirmed;
  }

}
