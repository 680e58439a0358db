/*
 * Radio button group editor that maps each button to a value and tracks the selected one.
 * addButton creates a button in the group composite, lays it out and registers a
 * ButtonSelectionCallback. The first button added must already be selected, and its value becomes
 * the initial selection. User clicks reach onButtonSelected, while setSelectedValue selects a
 * button from code; both update selectedValue and fire notifyChanged. Values are matched with the
 * ValueEquality given at construction, and an unknown value throws IllegalArgumentException.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class RadioGroupEditor extends LabeledField { 
    /**
     * Enables or disables buttons and calls its listeners on each real change; this class adds no
     * listener to it.
     */
    private final ChangeListenerList listeners3 = new ChangeListenerList();
    /**
     * ButtonEntry objects in insertion order; each lookup scans this list, so the first entry
     * matching a value wins.
     */
    private final List buttons = new ArrayList();
    /**
     * Given to each radio button at creation and used to select a button from code.
     */
    private final ButtonGroup selectionHandlers = new ButtonGroup();
    private final Composite group;
    private final LayoutStrategy layout;
    private final ValueEquality equality;
    /**
     * Null until the first button is added.
     */
    private Object selectedValue;

    public static RadioGroupEditor create(String label, Composite parent)
    {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // Horizontal layout, default equality and no spacing.
        return new RadioGroupEditor(label, false, Defaults.EQUALS, null, parent);
    }

    public static RadioGroupEditor createWithSpacing(String label, GridSpacing spacing, Composite parent)
    {
        if (spacing == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (parent == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        // Passing true picks the vertical layout, which uses the given spacing.
        return new RadioGroupEditor(label, true, Defaults.EQUALS, spacing, parent);
    }

    protected RadioGroupEditor(String label, boolean grid, ValueEquality equality, GridSpacing spacing, Composite parent)
    {
        super(label, parent);
        if (equality == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
            
        if (parent == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }

        this.equality = equality;

        group = WidgetFactory.createComposite(parent);
       
        // The horizontal layout takes no spacing, so spacing may be null when grid is false.
        layout = grid ? new VerticalLayout(group, spacing) : new HorizontalLayout(group);
    }

    @Override
    protected Control createControl(Composite parent)
    {
        if (group == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return group;
    }

    @Override
    protected void updateVisibility() {
        boolean visible = isVisibleFlag();       
        // The label is enabled or disabled rather than shown or hidden.
        createLabelControl().setEnabled(visible);
        Iterator iter = buttons.iterator();
        while (iter.hasNext()) {
            ButtonEntry entry = (ButtonEntry)iter.next();
            // A button is enabled only when its entry flag is set and the editor is visible; for
            // example, hiding the editor disables every button.
            listeners3.setEnabled(entry.getButton(), entry.isSelected() && visible); 
        }
        
    }

    @Override
    public void focus()
    {
        if (handlesOwnFocus()) {
            return;
        }
        Button selectedButton = findSelectedButton();        
        // Falls back to the group control when no button is selected.
        ControlFinder.setFocus((selectedButton != null) ? selectedButton : createControl());
    }

    @Override
    public void attachLabel(ButtonConsumer consumer)
    {
        if (consumer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        Iterator iter = this.buttons.iterator();
        while (iter.hasNext()) {
            ButtonEntry entry = (ButtonEntry)iter.next();
            // Each button is handed to the consumer; the label control is not.
            consumer.accept(entry.getButton());
        }
    }
    
    public Object getSelectedValue() {
        return this.selectedValue;
    }

    public void setSelectedValue(Object value) {
        // findButtonFor throws for an unknown value before any selection changes.
        onValueChanged(findButtonFor(value).getButton(), value);       
    }

    public void layoutButtons() {
        layout.addControl(createLabelControl());
    }

    public void setSelectedItem(Named item) {
        // The item's name becomes the button label and the item itself becomes the value.
        addButton(item.getName(), item);
    }

    public boolean isValueSelected(Object value) {
        return findButtonFor(value).isSelected();
    }

    public void setValueEnabled(Object value, boolean enabled)
    {
        ButtonEntry entry = findButtonFor(value);
        // The entry flag records whether the value is enabled, and the button is enabled only if
        // the editor is also visible.
        entry.setSelected(enabled);
        listeners3.setEnabled(entry.getButton(), entry.isSelected() && this.isVisibleFlag());
    }


    public void addButton(String label, Object value) {        
        Button button = WidgetFactory.createRadioButton(label, selectionHandlers, group);
        layout.addButton(button);
        selectionHandlers.addChangeAction(new ButtonSelectionCallback(this, button));
        if (buttons.isEmpty()) {
            // Relies on the group creating its first radio button already selected; that value
            // seeds selectedValue without a change notification.
            Assertions.assertTrue(button.getSelection());
            selectedValue = value;
        }

        this.buttons.add(new ButtonEntry(button, value));
    }

    private Button findSelectedButton() {
        Iterator iter = buttons.iterator();
        while (iter.hasNext()) {
            ButtonEntry entry = (ButtonEntry)iter.next();
            Button button = entry.getButton();
            if (button.getSelection()) {
                return button;
            }
        }
        return null;
    }
    
    private ButtonEntry findButtonFor(Object value) {
        Iterator iter = buttons.iterator();
        while (iter.hasNext()) {
            ButtonEntry entry = (ButtonEntry)iter.next();
            // Matching goes through equality, so a value that is equal to a stored one but not the
            // same object still finds its button.
            if (equality.areEqual(entry.getData(), value)) {
                return entry;
            }
        }
        throw new IllegalArgumentException("Invalid value " + value);
    }

    /**
     * Called from ButtonSelectionCallback; a button not in the list is ignored and no notification
     * fires.
     */
    void onButtonSelected(Button button) {
        Iterator iter = buttons.iterator();
        while (iter.hasNext()) {
            ButtonEntry entry = (ButtonEntry)iter.next();
            if (entry.getButton() == button) {
                selectedValue = entry.getData();
                notifyChanged();
                return;
            }
        }
    }

    private void onValueChanged(Button button, Object value) {
        selectionHandlers.select(button);

        // This compares by identity, so an equal but distinct object replaces the stored value and
        // fires a notification.
        if (this.selectedValue != value) {
            this.selectedValue = value;
            notifyChanged();
        }
    }
}
