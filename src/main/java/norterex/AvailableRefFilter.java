/*
 * Filters a list of branch entries down to those RefListBuilder.isVisible accepts, so the
 * selection dialog offers only selectable refs.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AvailableRefFilter implements BranchVisibility {
    public String getName() {
        return "Offer all available refs for selection";
    }

    /**
     * Builds and returns a new list in input order; the list passed in is left unchanged.
     */
    public List filter(List refs) {
        List<BranchInfo> selectable = new ArrayList();
        Iterator it = refs.iterator();

        while(it.hasNext()) {
            BranchInfo ref = (BranchInfo)it.next();
            if (RefListBuilder.isVisible(ref)) {
                selectable.add(ref);
            }
        }

        return selectable;
    }
}
