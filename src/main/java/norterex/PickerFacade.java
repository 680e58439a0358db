/*
 * Exposes a picker as a ListView: item lists go to updateItems and loading flags to setWaiting,
 * which must run on the SWT thread.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class PickerFacade implements ListView {
    final ReferencePicker picker;

    PickerFacade(ReferencePicker picker) {
        this.picker = picker;
    }

    public boolean isViewDisposed() {
        return this.picker.isViewDisposed();
    }

    public void setItems(@NotNull List items) {
        this.picker.updateItems(items);
    }

    public void setLoading(boolean loading) {
        this.picker.setWaiting(loading);
    }
}
