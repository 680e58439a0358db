/*
 * Supplies commit messages to the message area, using the dialog's remote configuration.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CommitMessageSupplier implements MessageSupplier {

    final CommitDialog owner;

    CommitMessageSupplier(CommitDialog owner) {
        this.owner = owner;
    }

    public boolean hasRemote() {
        return owner.remoteConfig != null;
    }

    @Nullable
    public String getMessageFromTemplate(@NotNull ProgressMonitor pm) {
        // Fails the assertion when there is no remote configuration, which is the case hasRemote
        // reports. A query that has not finished yields null.
        RemoteMessageQuery task = new RemoteMessageQuery(Assertions.nonNull(owner.remoteConfig), owner.repository, pm);

        if (task.isFinished()) {
            String message = task.getMessage();
            return message;
        }

        return null;
    }
}
