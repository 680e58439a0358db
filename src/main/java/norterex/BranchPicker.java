/*
 * Chooses the remote to use from a RemoteConfig. With more than one remote it builds a labelled
 * selector and preselects the default remote when one exists; otherwise it keeps the single remote
 * and builds no control. Callers read the choice through getBranch and lay out the selector, when
 * present, through applyLayout.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.widgets.Composite;

public final class BranchPicker {

    private final RemoteChooserBase selector;
    private final RepoKey singleBranch;

    public BranchPicker(String label, RemoteConfig changesets, Composite parent) {
        List remotes = changesets.getRemotes();
        if (remotes.size() > 1) {
            selector = new BranchPickerLabels(this, label, parent);
            selector.setItems(remotes);
            RepoKey defaultRemote = changesets.getDefaultRemote();
            if (defaultRemote != null) {
                selector.setSelection(defaultRemote);
            }
            singleBranch = null;
        }
        else {
            selector = null;
            // Reached with zero or one remote; an empty list makes get(0) throw
            // IndexOutOfBoundsException.
            singleBranch = (RepoKey) remotes.get(0);
        }
    }

    /**
     * Null when only one remote exists, which the dialogs test to pick the layout without a
     * selector.
     */
    public LabeledField getControl() {
        return selector;
    }

    public RepoKey getBranch() {
        return selector != null ? (RepoKey) selector.getSelection() : singleBranch;
    }

    public void applyLayout(ButtonConsumer buttonConsumer) {
        if (selector != null) {
            selector.attachLabel(buttonConsumer);
        }
    }
}
