/*
 * Supplies branch candidates to the name validator from the picker's full item list, keeping only
 * directory entries.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class BranchContentProvider extends BranchNameValidator2 {
    final ReferencePicker picker;

    BranchContentProvider(ReferencePicker picker) {
        this.picker = picker;
    }

    @Override
    protected Collection getBranches() {
        List branches = new ArrayList();
        // Reads allItems, so entries that the filter or the kind settings hide are still returned.
        Iterator it = this.picker.allItems.iterator();

        while(it.hasNext()) {
            RefItem2 item = (RefItem2)it.next();
            RepoEntry3 entry = item.getRef();
            if (entry.isDirectory()) {
                branches.add(entry);
            }
        }

        return branches;
    }
}
