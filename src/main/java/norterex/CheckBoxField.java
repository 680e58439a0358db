/*
 * Wraps one SWT check box as an editor field. The constructor builds the button with a decorated
 * label and hooks a selection adapter that points back to this field. The field offers no separate
 * label control and hands out the button itself as its control. Visibility updates go through the
 * listener list. A programmatic selection change fires a change notification only when the state
 * really differs.
 */
package norterex;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CheckBoxField extends BaseEditor {
    private final ChangeListenerList listeners = new ChangeListenerList();
    private final Button checkBox;
    
    public CheckBoxField(final String label, final Composite parent) {
        if (label == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (parent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.checkBox = WidgetFactory.createCheckBox(LabelFactory.decorate(label), parent);
        this.checkBox.addSelectionListener(new OwnerSelectionAdapter(this));
    }
    
    @Override
    public Control createLabelControl() {
        // The check box shows its own label text, so this field creates no separate label control.
        return null;
    }
    
    @Override
    public Control createControl() {
        final Button checkBox = this.checkBox;
        if (checkBox == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return checkBox;
    }
    
    @Override
    protected void updateVisibility() {
        this.listeners.setEnabled(this.checkBox, this.isVisibleFlag());
    }
    
    public void registerVisitor(final ButtonConsumer buttonConsumer) {
        if (buttonConsumer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The consumer gets the internal button itself, so anything it changes applies to this
        // field's widget.
        buttonConsumer.accept(this.checkBox);
    }
    
    void addListener(final ChangeListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.listeners.addListener(listener);
    }
    
    public boolean isSelected() {
        return this.checkBox.getSelection();
    }
    
    public void setSelected(final boolean selected) {
        // Returning early on an unchanged state avoids a spurious notifyChanged. For example,
        // setSelected(true) on an already checked box does nothing.
        if (this.checkBox.getSelection() == selected) {
            return;
        }
        this.checkBox.setSelection(selected);
        this.notifyChanged();
    }
}
