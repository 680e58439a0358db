/*
 * Second confirm button of AddTagDialog: it can be enabled only if the dialog was built with
 * pushAfterAdd. A click runs the dialog's validate() and, if that passes, marks a push as
 * requested and closes with OK.
 */
package norterex;

class AddTagPushButton extends BaseAction {

   final boolean pushAfterAdd;
   final AddTagDialog dialog;


   AddTagPushButton(AddTagDialog dialog, boolean pushAfterAdd) {
      super();
      this.dialog = dialog;
      this.pushAfterAdd = pushAfterAdd;
   }

   @Override
   protected boolean canEnable() {
      return super.canEnable() && this.pushAfterAdd;
   }

   @Override
   protected void performAction() {
      if(this.dialog.validate()) {
         this.dialog.pushRequested = true;
         this.dialog.close(BaseDialog.OK);
      }

   }
}
