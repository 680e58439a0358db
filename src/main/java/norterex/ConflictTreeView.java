/*
 * View action whose title is the path's display name; the value and display go to ViewActionBase.
 */
package norterex;

import org.eclipse.swt.widgets.Display;

final class ConflictTreeView extends ViewActionBase {
    ConflictTreeView(BindableValue fileRepository, Display display) {
        super(fileRepository, display);
    }

    @Override
    protected String getTitle(FilePath fileTree) {
        return fileTree.getDisplayName();
    }

}
