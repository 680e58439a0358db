/*
 * On each stash table change, tells the dialog whether a single stash is selected, with no message
 * text.
 */
package norterex;

class ApplyStashListener extends
    Object implements Notifiable {
  final ApplyStashDialog dialog;
  
  ApplyStashListener(ApplyStashDialog dialog)
  {
    this.dialog = dialog;
  }
  
  

  @Override
  public void notifyChanged() {
    dialog.updateMessage(null, dialog.stashTable.getSingleSelectedElement()
        != null);
    
  }

}
