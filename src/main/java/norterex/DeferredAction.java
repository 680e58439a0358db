/*
 * Second half of an applicability command, run with the reloaded repository set: it tests the
 * command again and either reports that it no longer applies or applies it.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

class DeferredAction implements ShellConsumer {
    final Set selected;
    final ApplicabilityAction parent;

    DeferredAction(ApplicabilityAction parent, Set selected) {
        this.parent = parent;
        this.selected = selected;
    }

    public void accept(@NotNull ProgressMonitor monitor) {
        if (monitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Mode and list type are read now, not when the action was queued, so a change made in the
        // meantime counts in the re-check.
        final ViewMode mode = parent.target.getMode();
        final ListType type = parent.target.getListType();
        if (!parent.command.isApplicable(selected, mode, type)) {
            ErrorReporter.showMessage(parent.command.getName(), "Operation is not applicable anymore on the selected repositories.", "After refreshing Git meta information from file system, the operation has been found to be not applicable anymore.", false, monitor);
            return;
        }
        parent.command.applyTo(selected, mode, type);
    }
}
