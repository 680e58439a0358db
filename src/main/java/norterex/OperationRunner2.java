/*
 * Declares an ancestry check, a filtered comparison run with paths, sort options and a result
 * listener, and filter and commit comparisons; only diffCommits declares BaseAppException.
 */
package norterex;

import java.util.EnumSet;
import java.util.List;

public interface OperationRunner2 {
    boolean isAncestor(FilePath repo, Label2 child);

    void runOperation(FilePath baseDirectory, List<Label2> paths, List<Label2> excludePaths, EnumSet<SortOrder> operations, String compareTo, String compareWith, String compareWithBase, boolean ignoreWhitespace, boolean ignoreCase, EntryFilter filter, ResultListener listener);

    void compareFilters(EntryFilter filter, EntryFilter otherFilter);

    void diffCommits(TextSource2 commit1, TextSource2 commit2, EntryFilter filter1, EntryFilter filter2) throws BaseAppException;
}
