/*
 * A details page for a ProjectPanel. The tool bar row combines the panel tree's filter bar with a
 * new tool bar, which is stored back into the panel. The content is a lazy column table attached
 * to the same tree. Keyboard focus goes to the tree's viewer control, and the font manager's
 * control is reported as another control.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class DirectoryMappingPage extends ScrollableDetailsBase {
    final ProjectPanel panel;

    DirectoryMappingPage(ProjectPanel p0, String p1, String p2, FocusManager p3) {
        super(p1, p2, p3);
        this.panel = p0;
    }

    /**
     * Rejects a null parent, then builds a composite holding the filter bar and the tool bar.
     */
    @Override
    protected Control createToolBar(Composite p0) {
        if (p0 == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        Composite c = WidgetFactory.createComposite(p0);
        Control control = this.panel.tabModel.getTree().createFilterBar(this.panel.fontManager, c);
        // Each call replaces panel.mainToolBar with the new tool bar.
        this.panel.mainToolBar = WidgetFactory.createToolBar(c);
        final GridBuilder builder = new GridBuilder(c);
        builder.clearMargins();
        builder.defaultSpacing();
        builder.clearMargins();
        builder.setAlignment();
        // Grabbing is set only on platforms that need padding.
        if (Platform.needsPadding()) {
            builder.setGrabbing();
        }
        builder.place(control, 0, 0, 1, 1, false, true, false, true);
        builder.place(this.panel.mainToolBar, 0, 2, 1, 1, false, true, false, true);
        if (c == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return c;
    }

    @Override
    protected Control createContent(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final ColumnTable table = new ColumnTable(true, parent);
        table.setLazy(true);
        table.setAutoPack(false);
        // Seven columns are added and the last three are passed false. The last-changed column
        // reads its data through the repo session's command runner.
        table.addColumn(new ColumnRenderer1(), true);
        table.addColumn(new StateColumnRenderer(), true);
        table.addColumn(new DirectoryColumn(), true);
        table.addColumn(this.panel.busyListeners, true);
        table.addColumn(new LastChangedColumn(this.panel.repoSession.getCommandRunner()), false);
        table.addColumn(new SizeColumn(), false);
        table.addColumn(new ExtensionColumn(), false);
        table.openAt(new Point(300, 150));
        // Two sort specs are set, on "Name" and then on "Relative Directory".
        table.setColumnState(new TableSortSpec("Name", false), new TableSortSpec("Relative Directory", false));
        this.panel.tabModel.getTree().attachViewer(table);
        Control control = table.getControl();
        if (control == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return control;
    }

    @Override
    protected Set getFocusControls() {
        return Collections.singleton(this.panel.tabModel.getTree().getViewerControl());
    }

    @Override
    protected Set getOtherControls() {
        return Collections.singleton(this.panel.fontManager.getControl());
    }
}
