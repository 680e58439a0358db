/*
 * When the picker's table control is disposed, detaches the settings key that
 * ReferencePicker.initialize attached to the same table.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class PickerDisposeListener implements DisposeListener {
    final TableSettings key;
    final ReferencePicker owner;

    PickerDisposeListener(ReferencePicker owner, TableSettings key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void widgetDisposed(DisposeEvent disposeEvent) {
        this.owner.view.detach(this.key);
    }
}
