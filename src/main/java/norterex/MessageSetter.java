/*
 * Applies a loaded commit message on the UI thread, unless the dialog is already closed or a
 * message is already present. This way, text the user has already entered is never overwritten.
 */
package norterex;

class MessageSetter implements Runnable {

    final CommitInfo2 result;
    final MessageLoader owner;

    MessageSetter(MessageLoader owner, CommitInfo2 result) {
        this.owner = owner;
        this.result = result;
    }

    public void run() {
        if (owner.listener.isCancelled()) {
            return;
        }

        if (owner.selection.getMessage() != null) {
            CommitDialog.LOG.info("Commit message already exists.");
            return;
        }

        owner.selection.setMessage(result.getMessage());
        owner.selection.refresh();
    }
}
