/*
 * Folds each commit's verdict from the owner's filter into a shared one-element flag. Once the
 * flag is false it stays false, though later commits are still checked.
 */
package norterex;

class AllVisitor implements EntryFilter {
    final boolean[] retValue;
    final ConjunctiveVisitor owner;

    AllVisitor(ConjunctiveVisitor owner, boolean[] retValue) {
        this.owner = owner;
        this.retValue = retValue;
    }

    public boolean matches(CommitInfo commitInfo) throws BaseAppException {
        retValue[0] &= owner.visitor.matches(commitInfo);
        return retValue[0];
    }
}
