/*
 * Action behind the stash dialog's two apply buttons, which differ only in the restoreIndexOption
 * flag given at construction.
 */
package norterex;

class ApplyStashModeButton extends BaseAction
{
  private final boolean restoreIndexOption;
  final ApplyStashDialog dialog;

  public ApplyStashModeButton(ApplyStashDialog dialog,
		  String caption,
                  boolean restoreIndexOption)
  {
    super();
    this.dialog = dialog;
    this.restoreIndexOption = restoreIndexOption;
    setName(caption);
  }



  @Override
  protected void performAction()
  {
    // Must come before okPressed, which copies this flag into the stash options.
    dialog.restoreIndexChosen   = restoreIndexOption;
    dialog.okPressed();
    dialog.buttonPressed(2);   // Button ID for both restore buttons
  }

}
