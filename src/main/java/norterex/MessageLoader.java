/*
 * Background task that reads the head commit of the remote's repository and passes its info to
 * MessageSetter on the UI thread. The connection is closed in every outcome, including when there
 * is no head commit.
 */
package norterex;

final class MessageLoader implements Runnable {

    final LogServices repository;
    final LogRequest remote;
    final ProgressHost listener;
    final CommitMessageArea selection;

    MessageLoader(LogServices repository, LogRequest remote, ProgressHost listener, CommitMessageArea selection) {
        this.repository = repository;
        this.remote = remote;
        this.listener = listener;
        this.selection = selection;
    }

    public void run() {
        try {
            RepoConnection connection = repository.getSettings().open(remote.getRepository().getRepository());

            try {
                LocalRepository local = connection.getRepository();

                Label2 id = local.getHeadCommit();

                if (id == null) {
                    return;
                }

                CommitInfo2 info = local.getCommitInfo(id);

                SwtThread.runSync(new MessageSetter(this, info));
            } finally {
                connection.close();
            }
        } catch (AppException aoe) {
            // AppException is logged as a cancellation. Any other BaseAppException is logged as an
            // error and reported through the listener's monitor.
            CommitDialog.LOG.info("Operation cancelled.");
            CommitDialog.LOG.debug(aoe.getMessage(), aoe);
        } catch (BaseAppException e) {
            CommitDialog.LOG.error(e.getMessage(), e);
            ErrorReporter.report(e, false, listener.getMonitor());
        }
    }
}
