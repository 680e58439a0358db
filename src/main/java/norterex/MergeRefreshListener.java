/*
 * Refreshes the dialog's highlighted range and SVN warning whenever it is notified of a change.
 */
package norterex;

class MergeRefreshListener implements Notifiable {

    final MergeDialog dialog;

    MergeRefreshListener(MergeDialog dialog) {
        this.dialog = dialog;
    }

    public void notifyChanged() {
        dialog.updateCommitFilter();
        dialog.updateErrorMessage();
    }
}
