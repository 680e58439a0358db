/*
 * Passes each update notification on to the Updatable it was created with.
 */
package norterex;

class CloseCallback implements UpdateCallback {

   final Updatable callback;
   final RefTablePanel owner;

   CloseCallback(final RefTablePanel refTablePanel, final Updatable callback) {
      owner = refTablePanel;
      this.callback = callback;
   }

   public void onUpdate() {
      callback.update();
   }

}
