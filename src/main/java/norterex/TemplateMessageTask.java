/*
 * Message-loading task that, after the base task runs, fetches the template from the git client.
 * It keeps that template until applyStoredMessage passes it to the subclass's applyMessage.
 * searchTemplate shows a status message while fetching and clears it in every case. A failure in
 * the git client propagates to the caller.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

abstract class TemplateMessageTask extends MessageLoadTask {

    private String templateMessage;

    protected abstract void applyMessage(@NotNull RepositoryRef gitRepository, String message);

    public static String searchTemplate(@NotNull RepoConnection connection, @NotNull ProgressReporter m) {

        String message = null;

        m.setMessage(Messages.translate("Searching message template"));

        try {
            GitOperations gitClient = connection.getOperations();
            message = gitClient.getTemplate();
            m.setProgress(1, 1);
        } finally {
            m.setMessage(null);
        }

        return message;
    }

    protected TemplateMessageTask(@NotNull TaskContext context, @NotNull FileSource root) {
        super(TaskOptions.defaults(), context, root);
    }

    @Override
    protected final void applyStoredMessage(@NotNull RepositoryRef gitRepository) {
        applyMessage(gitRepository, templateMessage);
    }

    @Override
    protected final void runTask(@NotNull RepoConnection connection, @NotNull ProgressReporter m, @NotNull CancelCheck l) {

        // The base task reports into a split of the monitor before the template search uses the
        // monitor directly.
        super.runTask(connection, ProgressSplitter.split(m, 0, 9, 10), l);

        templateMessage = searchTemplate(connection, m);
    }
}
