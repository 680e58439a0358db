package norterex;

import java.util.List;

/** Provides a filtered list of items for a CommitFilter. */
public interface FilteredListProvider {

    /**
     * A null pattern asks for the unfiltered list.
     */
    List getList(FilterPattern pattern);
}
