/*
 * Modal dialog for choosing one stash to apply. It lists the given stashes sorted by date, offers
 * two action buttons (plain apply and restore-index) plus a Restore Index checkbox, and records
 * the chosen stash and flags for the caller to read after it closes. Both action buttons are
 * ApplyStashModeButton instances, which set restoreIndexChosen and then call okPressed and
 * buttonPressed in turn. The stash context's options decide which button is the default and seed
 * the checkbox, and the dialog writes the checkbox and the chosen mode back into those options.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class ApplyStashDialog
  extends DialogBase
{
  private final List<CommitInfo2> stashes;
  private final StashContext repoContext;
  private final BaseAction       applyRadio;
  private final BaseAction       restoreIndexRadio;

  /**
   * Non-null only while configureShell runs super.configureShell. Anything that registers with it,
   * as createDialogArea and configureButtons do, has to happen inside that call or it meets null.
   */
  private ButtonConsumer   buttonGroup;

  private CheckBoxField restoreIndexCheckbox;

        ColumnTable        stashTable;

  private boolean                restoreIndex;
          /**
           * Package-visible so ApplyStashModeButton can set it before calling okPressed: true for
           * the restore-index button, false for plain apply.
           */
          boolean                restoreIndexChosen;
  private Label2      selectedStash;


  public ApplyStashDialog(List<CommitInfo2> stashes,
                          StashContext      repoContext,
                          @NotNull ProgressMonitor       context)
  {
    super(268437616,
          "Apply a previously saved stash",
          "Select the stash to be applied to the current working tree.",
          Icons.getStashImage(),
          context);

    // Precondition: at least one stash, so selectFirst always has a row to select.
    Assertions.assertTrue(stashes.size() > 0);
    this.stashes        = stashes;
    this.repoContext    = repoContext;

    setTitle(StashMessageBase.getApplyStashTitle());
    applyRadio          = new ApplyStashModeButton(this, StashMessageBase.getApplyButtonText(), false);
    restoreIndexRadio   = new ApplyStashModeButton(this, StashMessageBase.getRestoreIndexButtonText(), true);
  }


  @NotNull
  @Override
  protected Control createDialogArea(@NotNull Composite parent)
  {
    Composite contents  = WidgetFactory.createComposite(parent);

    stashTable  = new ColumnTable(true, contents);
    stashTable.addColumn(new DateColumn(repoContext.getRepository()));
    stashTable.addColumn(new MessageColumn());
    stashTable.enableThickLines();
    stashTable.openAt(new Point(200, 100), new Point(450, 200));
    stashTable.setItems(stashes);
    stashTable.setColumnState(new TableSortSpec[]{new TableSortSpec(DateColumn.dateTitle, false)});
    restoreIndexCheckbox  = new CheckBoxField("Restore Index", contents);

    // Clicking a row runs the same button action that configureButtons makes the default, chosen
    // by the drop-after-applying option.
    stashTable.addClickAction((canRestoreIndex()) ? restoreIndexRadio
                                                            : applyRadio, null);
    stashTable.selectFirst();

    stashTable.addRefreshListener(new ApplyStashListener(this));
    restoreIndexCheckbox.setSelected(repoContext.getStashOptions().isRestoreIndex());
    restoreIndexCheckbox.registerVisitor(buttonGroup);

    GridBuilder grid = new GridBuilder(contents);
    grid.configureMargins();
    grid.configureSpacing();
    grid.fillWidth();
    grid.fillHeight();
    grid.addControl(stashTable.getControl(), 0, 0);
    grid.addControlWithAlignment(restoreIndexCheckbox.createControl(), 2, 0, false, true, false, false);

    return contents;
  }


  @Override
  protected void configureButtons(@NotNull ButtonBar buttonBar)
  {
    Button applyButton          = buttonBar.addButton(applyRadio, ButtonPosition.ACTION);
    Button restoreIndexButton   = buttonBar.addButton(restoreIndexRadio, ButtonPosition.ACTION);

    buttonBar.addButton(getCancelAction(), ButtonPosition.CANCEL);
    setDefaultButton((canRestoreIndex()) ? restoreIndexButton : applyButton);
    buttonGroup.add(applyButton);
    buttonGroup.add(restoreIndexButton);
  }


  @Override
  protected void configureShell(@NotNull Shell shell)
  {
    buttonGroup    = ButtonConsumer.create();
    super.configureShell(shell);
    buttonGroup.finish();
    buttonGroup = null;
  }


  @Override
  protected boolean okPressed()
  {
    // Asserts that a single row is selected and keeps only that row's commit id as the result.
    selectedStash     = Assertions.assertNotNull((CommitInfo2) stashTable.getSingleSelectedElement()).getCommitId();
    restoreIndex      = restoreIndexCheckbox.isSelected();
    // Stores which button was used into the drop-after-applying option, so a later dialog using
    // the same options makes that button the default through canRestoreIndex.
    repoContext.getStashOptions().setDropAfterApplying(restoreIndexChosen);
    return true;
  }


  @Override
  protected void buttonPressed(int buttonId)
  {
    // Saves the checkbox into the stash options for whichever button id arrives here, before the
    // base class handles the id.
    repoContext.getStashOptions().setRestoreIndex(restoreIndexCheckbox.isSelected());
    super.buttonPressed(buttonId);
  }


  @Override
  protected void setRadioButtonsEnabled(boolean enabled)
  {
    applyRadio.setUserEnabled(enabled);
    restoreIndexRadio.setUserEnabled(enabled);
  }


  /**
   * Returns the selected stash after the dialog was confirmed.
   */
  @NotNull
  public Label2 getSelectedStash()
  {
    return selectedStash;
  }

  public boolean isRestoreIndex()
  {
    return restoreIndex;
  }

  public boolean isRestoreIndexChosen()
  {
    return restoreIndexChosen;
  }


  private boolean canRestoreIndex()
  {
    return repoContext.getStashOptions().isDropAfterApplying();
  }
}
