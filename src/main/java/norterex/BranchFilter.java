/*
 * Produces the rows for the dialog's text filter: the query becomes a pattern matched against each
 * branch's full name, and a null query keeps every branch.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class BranchFilter implements FilterProvider {

    final BranchSelectionDialog dialog;

    BranchFilter(final BranchSelectionDialog dialog) {
        this.dialog = dialog;
    }

    public List filter(final String query, final boolean ignoreCase) {
        final FilterFactory builder;
        builder = FilterFactory.create(ignoreCase, true, true);
        final FilterPattern pattern;
        pattern = query != null ? builder.createPattern(query) : null;
        final List result;
        result = new ArrayList();
        final List branches;
        // Starts from the visibility-filtered list whenever a filter exists, whatever the dialog's
        // filterActive toggle says; the order of the source list is kept.
        branches = this.dialog.branchFilter != null ? this.dialog.branchFilter.filter(this.dialog.branches) : this.dialog.branches;
        final Iterator branchIterator = branches.iterator();
        while (branchIterator.hasNext()) {
            final BranchInfo branch = (BranchInfo) branchIterator.next();
            if (pattern == null || pattern.matches(branch.getFullName())) {
                result.add(branch);
            }
        }
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

}
