/*
 * Reapplies the log selection after a load. It collects the labels of selected entries that have
 * commit info, adds every table entry carrying one of those labels to the selection, then shows
 * the selection.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class SelectionApplier implements ShellConsumer {
    final LogController owner;

    SelectionApplier(LogController controller) {
        owner = controller;
    }

    public void accept(@NotNull ProgressMonitor progress) {
        final Set loaded = new HashSet();

        for (CommitItem entry : (List<CommitItem>) owner.table.getSelectedItems()) {
            final CommitInfo info = entry.getInfo();

            if (info != null) {
                loaded.add(info.getLabel());
            }
        }

        final List toSelect = new ArrayList();

        for (CommitItem entry : (List<CommitItem>) owner.table.getEntries()) {
            final CommitInfo info = entry.getInfo();

            if (info != null && loaded.contains(info.getLabel())) {
                toSelect.add(entry);
            }
        }

        // Example: if label X was selected and the reload put a new entry for X in the table, that
        // entry is added; entries without info are skipped.
        if (toSelect.size() > 0) {
            owner.table.addItems(toSelect);
        }

        owner.table.showSelection();
    }
}
