/*
 * Completion source whose entries are the files selected in whichever tree is currently active in
 * the dialog.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

class SelectedFilesProvider extends NameCompleter {

    @NotNull
    final CommitDialog owner;


    SelectedFilesProvider(CommitDialog owner) {
        this.owner = owner;
    }

    @Override
    protected Set entries() {
        return Sets.toSet(owner.getActiveTree().getModel().getSelectedFiles());
    }
}
