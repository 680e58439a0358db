/*
 * Answers the filter panel's queries from the CommitFilter's list source and switches the graph
 * column on or off to match.
 */
package norterex;

import java.util.Collections;
import java.util.List;

class FilterProviderAdapter implements FilterProvider {

    final CommitFilter owner;

    FilterProviderAdapter(CommitFilter owner) {
        this.owner = owner;
    }

    public List filter(String pattern, boolean wholeWord) {
        // The graph is drawn only while there is no text pattern.
        owner.messageView.setGraphEnabled(pattern == null);
        if (pattern == null) {
            // Without a pattern the whole list is returned, wrapped read-only.
            List list = Collections.unmodifiableList(owner.source.getList(null));
            if (list != null) {
                return list;
            }
        } else {
            FilterFactory filterFactory = FilterFactory.create(wholeWord, true, true);
            FilterPattern filterPattern = filterFactory.createPattern(pattern);
            List list = owner.source.getList(filterPattern);
            if (list != null) {
                return list;
            }
        }
        // A null list from the source, in either branch, ends here as an IllegalStateException.
        throw new IllegalStateException("@NotNull method must not return null");
    }
}
