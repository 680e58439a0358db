/*
 * Builds the tab that ProjectView adds under the id "files": a header panel holding the tree's
 * filter bar and a secondary tool bar, and a lazy column table that becomes the project tree's
 * viewer. The secondary tool bar is stored on the owner so initialize can populate it. Focus goes
 * to the tree's viewer control, while the filter text is reported as another control of the tab.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class DirectoriesTabFactory extends ScrollableDetailsBase {
  
  final ProjectView owner;

  DirectoriesTabFactory(ProjectView owner, String id, String title, FocusManager focusManager) {
    super(id, title, focusManager);
    this.owner = owner;
  }

  @Override
  protected Control createToolBar(@NotNull Composite composite) {
    if(composite == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    Composite panel = WidgetFactory.createComposite(composite);
    Control control = owner.treeContext.getTree().createFilterBar(owner.filterText, panel);
    // Stored on the owner before initialize runs, which fills it from the tool bar layout in the
    // settings.
    owner.toolBarSecondary = WidgetFactory.createToolBar(panel);

    GridBuilder grid = new GridBuilder(panel);
    grid.spacer();
    grid.separator();
    grid.spacer();
    grid.finish();
    if(Platform.isMac()) {
      grid.verticalSpacer();
    }

    grid.add(control, 0, 0, 1, 1, false, true, false, true);
    grid.add(owner.toolBarSecondary, 0, 2, 1, 1, false, true, false, true);
    return panel;
  }

  @Override
  protected Control createContent(@NotNull Composite composite) {
    if(composite == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    ColumnTable table = new ColumnTable(true, composite);
    table.setLazy(true);
    table.setAutoPack(false);

    table.addColumn(new ColumnRenderer1(), true);
    table.addColumn(new StateColumnRenderer(), true);
    table.addColumn(new DirectoryColumn(), true);
    // owner.treeState doubles as a column renderer; the last three columns are added with false,
    // unlike the first four.
    table.addColumn(owner.treeState, true);
    table.addColumn(new LastChangedColumn(owner.app.getHistory()), false);
    table.addColumn(new SizeColumn(), false);
    table.addColumn(new ExtensionColumn(), false);

    table.openAt(new Point(200, 100));
    // The initial column state lists Name before Relative Directory.
    table.setColumnState(new TableSortSpec("Name", false), new TableSortSpec("Relative Directory", false));

    TreeTableController tree = owner.treeContext.getTree();
    // Attaching the table makes it the viewer of the tree shared through owner.treeContext, which
    // is the control getFocusControls returns.
    tree.attachViewer(table);

    FileTableSupport.install(tree);
    Control control = table.getControl();
    if(control == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return control;
  }

  @Override
  protected Set getFocusControls() {
    return Collections.singleton(owner.treeContext.getTree().getViewerControl());
  }

  @Override
  protected Set getOtherControls() {
    return Collections.singleton(owner.filterText.getControl());
  }
}
