/*
 * Supplies the branches, head and current selection, builds the picker dialog and applies a chosen
 * BranchSet.
 */
package norterex;

import java.util.List;
import java.util.Set;

public interface BranchSource {
    BranchSet getSelection();
    BranchInfo getHead();
    List getBranches();
    BranchSelectionDialog createDialog(Set selected, ProgressMonitor pm);
    boolean applySelection(BranchSet branchSet);
}
