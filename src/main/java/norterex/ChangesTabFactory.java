/*
 * Builds the tab that ProjectView adds under the id "directories": a tool bar that it also stores
 * in owner.toolBar, and the project tree's own control as content. Focus for the tab goes to that
 * same tree control. ProjectView.initialize later fills the stored tool bar, so this tab must be
 * created first.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

class ChangesTabFactory extends ScrollableDetailsBase {
  
  final ProjectView owner;

  ChangesTabFactory(ProjectView owner, String id, String title, FocusManager focusManager) {
    super(id, title, focusManager);
    this.owner = owner;
  }

  @Override
  protected Control createToolBar(@NotNull Composite composite) {
    if(composite == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // The tool bar is published on the owner before it is returned, because initialize fills
    // owner.toolBar with the directory tool bar actions.
    owner.toolBar = WidgetFactory.createToolBar(composite);
    ToolBar bar = owner.toolBar;
    if(bar == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return bar;
  }

  @Override
  protected Control createContent(@NotNull Composite composite) {
    if(composite == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // owner.treeContext must already exist when the content is built; the tree creates its own
    // control inside the given composite.
    Control control = (((owner.treeContext.getTree()).createControl(true, new Point(100, 100), composite)));
    if(control == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return control;
  }

  @Override
  protected Set getFocusControls() {
    return Collections.singleton(owner.treeContext.getTree().getControl());
  }
}
