/*
 * Filter for ReachabilityChecker's walk: sets the shared result to true when the target label
 * appears and says whether to keep walking.
 */
package norterex;

import java.util.Date;

class ReachabilityVisitor implements EntryFilter {
    final Date date;
    final Label2 label;
    final boolean[] result;
    final ReachabilityChecker owner;

    ReachabilityVisitor(ReachabilityChecker owner, Date dt, Label2 label, boolean[] result) {
        this.owner = owner;
        this.date = dt;

        this.label = label;
        this.result = result;
    }

    public boolean matches(CommitInfo change) {
        Date dt = change.getCommitDate();
        if (dt == null) {
            dt = new Date(0);
        }

        if (ReachabilityChecker.LOG.isDebugEnabled())
            ReachabilityChecker.LOG.debug(change.getLabel() + " " + change.getCommitDate());
        // Keeps walking while the commit date is not before the cutoff. A missing date counts as
        // the epoch, which stops the walk unless the cutoff is also the epoch.
        boolean cont = !dt.before(date);
        if (change.getLabel().equals(label)) {
            result[0] = true;
            cont = false;
        }
        return cont;
    }
}
