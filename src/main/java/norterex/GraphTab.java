/*
 * Supplies the commit-graph tab of the log window: it builds the toolbar and filter into one
 * container, creates the tree control from the panel's ref table, and names that control as the
 * tab's only focus target.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class GraphTab
  extends ScrollableDetailsBase
{
  final LogPanel2 panel;

  GraphTab(LogPanel2 windows, String id,
                   String title, FocusManager state)
  {
    super(id, title, state);
    panel = windows;
  }

  @Override
  public boolean isCompact()
  {
    return false;
  }

  @NotNull
  protected Control createToolBar(@NotNull Composite composite)
  {
    Composite container = WidgetFactory.createComposite(composite);
    // The toolbar and filter control are stored back on the panel, because the window's Show
    // Toolbar and Show Filter toggles are built from these fields.
    panel.toolBar = WidgetFactory.createToolBar(container);
    CommitFilter filter = panel.treeModel.createMenuBinding();
    panel.filterControl = filter.createControl(container);
    Composite result = filter.layoutControls(container, panel.toolBar);

    return result;
  }

  @NotNull
  protected Control createContent(@NotNull Composite composite)
  {
    Control control = panel.treeModel.createControl(panel.repositoryHandle.createFinisher(), composite, panel.repositoryHandle.createSelectionCallback());

    return control;
  }

  protected Set getFocusControls()
  {
    return Collections.singleton(panel.treeModel.getControl());
  }
}
