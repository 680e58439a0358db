/*
 * Labels picker rows with the text of each item's owning branch name; textOf casts, so
 * non-RefItem2 elements throw ClassCastException.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class RefLabelProvider2 extends ToggleComponentFactory {
    final ReferencePicker picker;

    RefLabelProvider2(ReferencePicker picker, boolean enabled) {
        super(enabled);
        this.picker = picker;
    }

    public String getText(@NotNull RefItem2 item) {
        return item.getRef().getOwner().getText();
    }

    @Override
    public String textOf(Object element) {
        return this.getText((RefItem2)element);
    }
}
