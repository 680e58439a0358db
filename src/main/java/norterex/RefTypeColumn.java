/*
 * Text Type column for the branch selection dialog: stashes show Stash, and other entries show the
 * label TypeColumn gives for their RefBranch.
 */
package norterex;

final class RefTypeColumn extends TextColumn2 {
    private final TypeColumn typeFormatter = new TypeColumn();

    public RefTypeColumn() {
        super("Type");
    }

    public String formatType(BranchInfo branch) {
        if (branch == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            if (branch instanceof StashRef) {
                return "Stash";
            }

            // Any entry that is not a stash must be a RefBranch here.
            return this.typeFormatter.getTypeLabel((RefBranch)branch);
        }
    }

    /**
     * Stashes compare equal to one another and sort before every ref regardless of the forward
     * flag. Refs are ordered by TypeColumn.compareTypes, which receives the direction.
     */
    public int compareRefs(BranchInfo a, BranchInfo b, boolean forward) {
        if (a == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (b == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (a instanceof StashRef) {
            return b instanceof StashRef ? 0 : -1;
        } else {
            return b instanceof StashRef ? 1 : this.typeFormatter.compareTypes((RefBranch)a, (RefBranch)b, forward);
        }
    }

    @Override
    public String getText(Object o) {
        return this.formatType((BranchInfo)o);
    }

    @Override
    public int compare(Object o1, Object o2, boolean forward) {
        return this.compareRefs((BranchInfo)o1, (BranchInfo)o2, forward);
    }
}
