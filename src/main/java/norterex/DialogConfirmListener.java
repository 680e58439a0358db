/*
 * Keeps the drop dialog's prompt in step with its table: after each table refresh it shows the
 * select-stashes message when no row is selected and clears the message otherwise.
 */
package norterex;

class DialogConfirmListener implements Notifiable {
    final ItemSelectionDialog dialog;

    DialogConfirmListener(ItemSelectionDialog itemSelectionDialog) {
        this.dialog = itemSelectionDialog;
    }

    @Override
	public void notifyChanged() {
		dialog.setMessage(dialog.table.getSelectedCount() == 0 ? StashMessages.getSelectStashesToDropMessage() : null);
	}
}
