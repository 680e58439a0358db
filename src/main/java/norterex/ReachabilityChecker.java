/*
 * Decides whether a commit can be reached from a set of head commits, gathered from the
 * repository's refs or added one by one. isReachable walks from all heads, merges included, newest
 * commit time first. It stops at the target or once commit dates fall before a cutoff near the
 * target's author date.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ReachabilityChecker {

    static final Logger3 LOG = LoggerFactory.getLogger("norterex.core.log.reachability");

    /**
     * A set, so a commit reached by several refs is started only once.
     */
    private final Set<Label2> heads;
    private final RepoConnection source;

    public ReachabilityChecker(@NotNull RepoConnection source) {
        heads = new HashSet<Label2>();
        this.source = source;
    }

    public void collectRefs() throws GitException {
        for (HeadState head : (List<HeadState>) source.getRefs().getRefs()) {
            heads.add(head.getCommit());
        }
    }

    public void add(@NotNull Label2 label) {
        heads.add(label);
    }

    public boolean isReachable(@NotNull Label2 label) throws BaseAppException {
        // The cutoff lies a day before the author date, so commits dated slightly earlier are
        // still searched.
        Date dt = source.getRepository().getCommitInfo(label).getAuthorDate();
        if (dt != null)
            dt.setTime(dt.getTime() - 86400000L); // subtract one day
        else {
            LOG.warn("No commit-time set for " + label);
            // An epoch cutoff lets the walk continue through all commits dated from the epoch on.
            dt = new Date(0);
        }
        OperationRunner2 runner = source.getOperationRunner();
        final boolean[] result = {false};
        List<Label2> incl = new ArrayList<Label2>(heads);
        // With all set and no listener, this becomes a ConjunctiveVisitor over the direct walker,
        // so the visitor's answer alone decides when the walk stops.
        runner.runOperation(FilePath.ROOT, incl, Collections.<Label2>emptyList(), EnumSet.of(SortOrder.COMMIT_TIME_DESCENDING), null, null, null, true, false, new ReachabilityVisitor(this, dt, label, result), null);
        return result[0];
    }

}
