/*
 * Directories pane of the project window: it builds its toolbar and tree control from the owning
 * ProjectPanel and names that tree as its only focus target.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

class DirectoriesPane extends ScrollableDetailsBase {
    final ProjectPanel project;

    DirectoriesPane(ProjectPanel owner, String key, String title, FocusManager focusManager) {
        super(key, title, focusManager);
        this.project = owner;
    }

    @NotNull
    @Override
    protected Control createToolBar(@NotNull Composite parent) {
        // The toolbar is stored on the panel so that initActions can fill it later with
        // DirectoryToolBarBuilder.
        this.project.directoryToolBar = WidgetFactory.createToolBar(parent);
        ToolBar toolBar = this.project.directoryToolBar;
        return toolBar;
    }

    @NotNull
    @Override
    protected Control createContent(@NotNull Composite parent) {
        // The tree comes from the panel's ResourceSet, so ProjectPanel.createContent must create
        // tabModel before this pane builds its content.
        Control control = this.project.tabModel.getTree().createControl(true, new Point(180, 150), parent);
        return control;
    }

    @Override
    protected Set getFocusControls() {
        // The focus manager therefore treats the tree control as this pane's single focus control.
        return Collections.singleton(this.project.tabModel.getTree().getControl());
    }
}
