/*
 * Collects each commit it receives into the owning BufferingVisitor's pending list and always
 * accepts it.
 */
package norterex;

class AddingVisitor implements EntryFilter {
    final BufferingVisitor owner;

    AddingVisitor(BufferingVisitor owner) {
        this.owner = owner;
    }

    public boolean matches(CommitInfo commitInfo) {
        owner.pending.add(commitInfo);
        return true;
    }
}
