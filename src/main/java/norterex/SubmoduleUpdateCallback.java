/*
 * Shows the update completion dialog, with a message built from the finished job's listener, once
 * SubmoduleUpdateJob has returned this callback.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class SubmoduleUpdateCallback implements ShellConsumer {

    final SubmoduleUpdateJob job;

    SubmoduleUpdateCallback(SubmoduleUpdateJob job) {
        this.job = job;
    }

    public void accept(@NotNull ProgressMonitor progress) {
        ErrorReporter.show(Dialogs.getOwnerShell(),
                UiStrings.updateDoneTitle(),
                UiStrings.updateDoneMessage(job.listener), false, progress);
    }
}
