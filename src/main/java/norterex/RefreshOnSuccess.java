/*
 * Run through the shell after a task's work reported expected activity; it refreshes the updater
 * unless it is skipped.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class RefreshOnSuccess implements ShellConsumer {

    final TaskRunner owner;

    RefreshOnSuccess(TaskRunner r) {
        owner = r;
    }

    public void accept(@NotNull ProgressMonitor monitor) {
        if (owner.updater.isSkipped())
            return;

        owner.updater.performUpdate();
    }
}
