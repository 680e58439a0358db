/*
 * Base for commands on file sources spread over several repositories. getRoots reports the
 * distinct repositories of the items. execute groups the items' paths by repository, orders the
 * repositories by directory, and for each one creates a context, sorts its paths and passes them
 * to runGroup with a sink bound to that repository. Each context is cleared once its group ends,
 * whether runGroup returns or throws.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class GroupedCommand implements CommandOperations {
    /**
     * Elements must be FileSource; getRoots and execute cast each one.
     */
    private final Collection items;

    protected abstract void runGroup(List files, RepoContext context, CommandOptions options, MarkSink results, ProgressReporter reporter, CancelCheck check) throws BaseAppException;

    protected GroupedCommand(Collection items) {
        if (items == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.items = items;
    }

    @NotNull
    public final Set getRoots() {
        // A set, so several files in one repository yield a single root.
        final Set set = new HashSet();
        Collection collection = items;
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            FileSource file = (FileSource) iterator.next();
            set.add(file.getRepository());
        }
        if (set == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return set;
    }

    public final ShellConsumer execute(RepoContextFactory factory, CommandOptions options, ResultSink sink, ProgressReporter reporter, CancelCheck check) throws BaseAppException {
        if (factory == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (options == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (sink == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (reporter == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (check == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        // group the paths by their repository
        Map map = new HashMap();
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            FileSource file = (FileSource) iterator.next();
            RepositoryPath context = file.getRepository();
            // This local list shadows the field of the same name; the loop's iterator was taken
            // from the field before the shadowing begins.
            List items = (List) map.get(context);
            if (items == null) {
                items = new ArrayList();
                map.put(context, items);
            }
            items.add(file.getPath());
        }

        // HashMap keys have no fixed order, so the repositories are sorted by directory: items
        // a/x, b/y and a/z in repositories A and B give groups A:[x, z] and B:[y], and A runs
        // first if its directory sorts first.
        List list = new ArrayList(map.keySet());
        Collections.sort(list, new RepoPathComparator(this));
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            RepositoryPath context = (RepositoryPath) iterator.next();
            GroupedResultSink collector = new GroupedResultSink(this, sink, context);
            RepoContext repoContext = factory.createContext(context);
            // An exception from runGroup ends the loop, so later repositories are not run, yet
            // this context is still cleared.
            try {
                List list2 = RelPaths.sort((Collection) map.get(context));
                runGroup(list2, repoContext, options, collector, reporter, check);
            }
            finally {
                repoContext.clearState();
            }
        }
        // Returns no follow-up consumer.
        return null;
    }
}
