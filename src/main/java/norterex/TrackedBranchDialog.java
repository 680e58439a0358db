/*
 * Lets the user pick the branch a given ref should track from a non-empty list of HeadState
 * entries. createContents fills a TrackedBranchCombo with the list and preselects the entry chosen
 * by findDefaultBranch. captureSelection copies the combo's choice into selected, which
 * getSelectedBranch returns, so getSelectedBranch works only after captureSelection has run with a
 * non-null choice.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class TrackedBranchDialog extends DialogBase {
    private final List branches;
    /**
     * The ref whose tracked branch is being chosen; its short name feeds the dialog message and
     * the suffix match.
     */
    private final GitRef remoteBranch;

    private RemoteChooserBase combo;
    private HeadState selected;

    /**
     * The message is built from remoteBranch in the super call, before the null checks run. The
     * list must be non-empty; when it would be empty, TrackBranchAction shows a warning and
     * returns instead of opening this dialog.
     */
    public TrackedBranchDialog(GitRef remoteBranch, List branches, ProgressMonitor progressMonitor) {
        super(268437600, "Select tracked branch", "Select the branch which should be tracked by \'" + remoteBranch.getShortName() + "\'.", progressMonitor);
        if(remoteBranch == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if(branches == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if(progressMonitor == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            Assertions.check(branches.size() > 0);
            this.remoteBranch = remoteBranch;
            this.branches = branches;
            this.setTitle(BranchTexts.trackBranchTitle());
        }
    }

    @Override
    protected Control createContents(Composite composite) {
        if(composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            Composite panel = WidgetFactory.createComposite(composite);
            this.combo = new TrackedBranchCombo(this, "Tracked Branch", panel);
            this.combo.setItems(this.branches);
            this.combo.setSelection(this.findDefaultBranch());
            GridBuilder.fill(this.combo.createControl());
            if(panel == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return panel;
            }
        }
    }

    @Override
    protected boolean captureSelection() {
        this.selected = (HeadState)this.combo.getSelection();
        return true;
    }

    /**
     * Throws IllegalStateException when called before captureSelection or when the combo had no
     * selection.
     */
    public HeadState getSelectedBranch() {
        HeadState selected = this.selected;
        if(selected == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return selected;
        }
    }

    // Prefers a remote branch ending with the same name, then any remote branch, else the first entry.
    private HeadState findDefaultBranch() {
        // Example: for ref main the suffix is /main. With candidates feature, origin/dev and
        // origin/main, feature is skipped as non-remote, origin/dev becomes firstOther and
        // origin/main becomes the suffix match, which wins.
        String suffix = '/' + this.remoteBranch.getShortName();
        HeadState suffixMatch = null;
        HeadState firstOther = null;

        for (HeadState candidate : (List<HeadState>) this.branches) {
            GitRef ref = candidate.getRef();
            if (!ref.isRemote()) {
                continue;
            }

            // Only the first suffix match is kept; a later match can still fill firstOther if that
            // is empty.
            if (suffixMatch == null && ref.getShortName().endsWith(suffix)) {
                suffixMatch = candidate;
            } else if (firstOther == null) {
                firstOther = candidate;
            }
        }

        if (suffixMatch != null) {
            final HeadState result = suffixMatch;
            if (result != null) {
                return result;
            }
        } else if (firstOther != null) {
            final HeadState result = firstOther;
            if (result != null) {
                return result;
            }
        } else {
            // Reached when no candidate is remote; the constructor's size check makes index 0
            // valid.
            final HeadState result = (HeadState) this.branches.get(0);
            if (result != null) {
                return result;
            }
        }

        // Reachable only when the list's first entry is null and no remote candidate was found,
        // since both other branches return non-null values.
        throw new IllegalStateException("@NotNull method must not return null");
    }
}
