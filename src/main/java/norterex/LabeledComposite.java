/*
 * A composite with a label and, to its right, a separator that fills the rest of the row. Both sit
 * on a one-row grid, and the enabled state is passed on to the label.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * A label followed by a horizontal separator line.
 */
public final class LabeledComposite extends Composite {
    private final Label label;

    public LabeledComposite(final String labelText, @NotNull final Composite parent) {
        super(parent, SWT.NONE);
        label = WidgetFactory.createLabel(labelText, this);

        Label separator = new Label(this, SWT.SEPARATOR | SWT.HORIZONTAL);

        GridBuilder layout = new GridBuilder(this);
        layout.addColumn();
        layout.addGap();
        layout.addFillColumn();
        layout.addRow();

        layout.add(label, 0, 0);
        // Column 2 is the fill column, since column 1 is the gap.
        layout.add(separator, 0, 2, false, true, false, true);
    }

    @Override
    public String toString() {
        // The label text serves as the string form.
        return label.getText();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        label.setEnabled(enabled);
    }
}
