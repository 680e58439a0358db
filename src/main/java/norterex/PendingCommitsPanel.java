/*
 * Scrollable panel that builds the model's three-column commit table and gives its control to the
 * base class. The table is stored back into the model, so the model's table methods work only
 * after createContent has run.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class PendingCommitsPanel extends ScrollableDetailsBase {
    final PushableCommitsModel model;

    PendingCommitsPanel(PushableCommitsModel model, final String id, final String name, final FocusManager context) {
        super(id, name, context);
        this.model = model;
    }

    @Override
    protected Control createContent(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        model.table = new ColumnTable(false, parent);
        model.table.addColumn(new CommitDateColumn(model.repoContext));
        model.table.addColumn(new RepoPathColumn());
        model.table.addColumn(new NameColumn3());
        model.table.enableThickLines();
        model.table.create(3, 3, 100, 100);
        // The table starts disabled; the model's selectAll enables it and deselectAll disables it
        // again.
        model.table.setEnabled(false);
        Control control = model.table.getControl();
        if (control == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }

        return control;
    }

    @Override
    protected Set getFocusControls() {
        // Keyboard focus for this panel goes to the table's control only.
        return Collections.singleton(model.table.getTableControl());
    }
}
