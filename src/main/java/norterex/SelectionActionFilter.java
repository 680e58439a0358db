/*
 * Action filter that opens changed files from a ChangesModel in the file viewer. The constructor
 * installs the filter as the model's filter, which refreshes the model, and binds a keystroke. The
 * action applies only when the model has leaf nodes or invalid repositories.
 */
package norterex;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.bindings.keys.KeyStroke;

public final class SelectionActionFilter extends ModelBasedFilter {
    private final FileViewer view;

    public SelectionActionFilter(final ChangesModel changesModel, final FileViewer view) {
        super(changesModel);
        if (changesModel == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.view = view;
        // setFilter refreshes the model at once, so construction must happen on the SWT thread.
        changesModel.setFilter(this);
        this.setKeyStroke(KeyStroke.getInstance(0, 16777230));
    }

    protected boolean isApplicable(final ChangesModel changesModel) {
        if (changesModel == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return super.isApplicable(changesModel) && (changesModel.getLeafNodes().size() > 0 || changesModel.hasInvalidRepos());
    }

    protected void openFor(final ChangesModel changesModel) {
        if (changesModel == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final TreeEntry currentNode = changesModel.getCurrentNode();
        if (currentNode instanceof LogEntryNode) {
            final FilePath path = ((LogEntryNode)currentNode).getLogEntry().getRevision(false).getPath();
            final Set leafNodes = changesModel.getLeafNodes();
            // When a log node is selected and there is exactly one leaf, only that item is shown,
            // at the log entry's path. In every other case, each changed file is shown at the root
            // path.
            final FileItem item = (leafNodes.size() == 1) ? (FileItem)leafNodes.iterator().next() : null;
            if (item != null) {
                this.view.showItem(item, Collections.singletonList(new PathSpec(path, Phase.DEFAULT)), false, true, true, null);
                return;
            }
        }
        for (final FileItem changedItem : (List<FileItem>)changesModel.getChangedFiles()) {
            this.view.showItem(changedItem, Collections.singletonList(new PathSpec(FilePath.ROOT, Phase.DEFAULT)), false, true, true, null);
        }
    }

    protected boolean isApplicable(final ObservableToggle toggle) {
        // The untyped overloads cast to ChangesModel, so any other argument throws
        // ClassCastException.
        return this.isApplicable((ChangesModel)toggle);
    }

    @Override
    protected void execute(final Object o) {
        this.openFor((ChangesModel)o);
    }

    @Override
    protected boolean isApplicable(final Object o) {
        return this.isApplicable((ChangesModel)o);
    }
}
