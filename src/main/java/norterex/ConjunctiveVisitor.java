/*
 * Accepts a commit only if every commit the walker yields for it passes the filter; if the walker
 * yields none, the commit is accepted.
 */
package norterex;

class ConjunctiveVisitor implements EntryFilter {
    private final CommitWalker walker;
    final EntryFilter visitor;

    public ConjunctiveVisitor(CommitWalker walker, EntryFilter visitor) {
        this.walker = walker;
        this.visitor = visitor;
    }

    public boolean matches(CommitInfo commitInfo) throws BaseAppException {
        // The walker's own return value is ignored; only this flag decides.
        final boolean[] retValue = {true};
        walker.visit(commitInfo, new AllVisitor(this, retValue));
        return retValue[0];
    }

}
