/*
 * Sets which branch a local branch tracks, from one or two selected items. With one local branch
 * selected, execute offers the other actionable branches in a TrackedBranchDialog; with two, it
 * works out which one tracks the other and asks for confirmation. Both paths end in queueUpdate,
 * which queues a SetTrackingBranchTask whose result is tied to the branches table.
 */
package norterex;

import java.util.List;

final class TrackBranchAction extends ActionBase<ViewTable> {
    private final GitRepository repository;
    private final BranchManagerPanel owner;
    private final ProgressMonitor parentContext;

    public TrackBranchAction(GitRepository repository, BranchManagerPanel owner, ViewTable viewTable, ProgressMonitor parentContext) {
        super(viewTable);
        this.repository = repository;
        this.owner = owner;
        this.parentContext = parentContext;
        this.setName(BranchTexts.trackBranchActionText());
        viewTable.addAction(this);
    }

    /**
     * Allows one or two selected items, and the first must be a branch or remote ref. One item
     * qualifies when it has no ref yet and is a local branch. Two qualify when neither is hidden,
     * neither has a ref, the second is a branch or remote ref, they are not both local branches or
     * both remote refs, and canTrackPair holds one way round. Zero, three or more items give
     * false.
     */
    @Override
    protected boolean isApplicable(ViewTable viewTable) {
        if(viewTable == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            List list = viewTable.getSelectedItems(true);
            int size = list.size();
            if(size >= 1 && size <= 2) {
                BranchItem item1 = (BranchItem)list.get(0);
                HeadState head1 = item1.getItem();
                if(!head1.getRef().isBranchOrRemote()) {
                    return false;
                } else if(size == 1) {
                    return item1.getRef() == null && head1.getRef().isBranch();
                } else {
                    BranchItem item2 = (BranchItem)list.get(1);
                    if(!item1.isHidden() && !item2.isHidden()) {
                        if(item1.getRef() == null && item2.getRef() == null) {
                            HeadState head2 = item2.getItem();
                            if(!head2.getRef().isBranchOrRemote()) {
                                return false;
                            } else if(head1.getRef().isBranch() && head2.getRef().isBranch()) {
                                return false;
                            } else if(head1.getRef().isRemote() && head2.getRef().isRemote()) {
                                return false;
                            } else {
                                // Example: with remote origin/main selected first and local main
                                // second, canTrackPair(origin/main, main) is true, so the action
                                // is enabled.
                                return TrackBranchAction.canTrackPair(head1, head2) || TrackBranchAction.canTrackPair(head2, head1);
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            } else {
                return false;
            }
        }
    }

    @Override
    protected void execute(ViewTable viewTable) {
        if(viewTable == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            List list = viewTable.getSelectedItems(true);
            // The first selected item; isApplicable has limited the list to one or two entries.
            HeadState head = ((BranchItem)list.get(0)).getItem();
            if(list.size() == 1) {
                GitRef ref = head.getRef();
                List<HeadState> branches = this.owner.getBranches();
                // Drops the selected branch so it cannot be offered as its own tracked branch; if
                // nothing remains, only a warning is shown.
                branches.remove(head);
                if(branches.isEmpty()) {
                    ErrorReporter.warn(BranchTexts.trackBranchTitle(), "Can\'t set the tracked branch for " + ref.getShortName() + ".", "You will need at least two branches, so one can track the other.", false, this.parentContext);
                    return;
                }

                TrackedBranchDialog dialog = new TrackedBranchDialog(ref, branches, this.parentContext);
                if(!dialog.open()) {
                    return;
                }

                // The chosen branch is the side being tracked, and the selected branch is the side
                // whose tracking is set.
                this.queueUpdate(dialog.getSelectedBranch(), head);
            } else {
                HeadState head1 = ((BranchItem)list.get(1)).getItem();
                // head2 becomes the tracked side and head3 the local side. When canTrackPair(head,
                // head1) holds, the first selection is tracked by the second; otherwise the roles
                // swap. With origin/main selected first and main second, origin/main is tracked by
                // main.
                HeadState head2 = TrackBranchAction.canTrackPair(head, head1)?head:head1;
                HeadState head3 = TrackBranchAction.canTrackPair(head, head1)?head1:head;
                boolean yes = ErrorReporter.confirm(BranchTexts.trackBranchTitle(), BranchTexts.trackBranchMessage(head2.getRef().getShortName(), head3.getRef().getShortName()), BranchTexts.trackBranchYes(), BranchTexts.trackBranchNo(), false, this.parentContext);
                if(!yes) {
                    return;
                }

                this.queueUpdate(head2, head3);
            }

        }
    }

    /**
     * The task takes the local ref first, then the ref it should track.
     */
    private void queueUpdate(HeadState remote, HeadState local) {
        this.owner.runLocalAction(new SetTrackingBranchTask(this.repository, local.getRef(), remote.getRef()), BranchTexts.trackBranchTitle());
    }

    /**
     * The first argument only has to be a branch or remote ref, but the second must be a local
     * branch, because it is the one whose tracking is set.
     */
    private static boolean canTrackPair(HeadState remote, HeadState local) {
        return remote.getRef().isBranchOrRemote() && local.getRef().isBranch();
    }
}
