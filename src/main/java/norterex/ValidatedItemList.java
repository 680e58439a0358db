/*
 * Enablement rule whose state is on when at least one of the given radio button editors is both
 * visible and selected.
 */
package norterex;

import java.util.List;

final class ValidatedItemList extends EnablementRule
{
    final List items;
    
    ValidatedItemList(List list, VisibilityState[] states, List editors) {
        super(list, states);
        items = editors;
        // The super constructor's update ran before the field was set.
        update(false);
    }

    @Override
    protected boolean computeState()
    {
        if (items == null) {
            return false;
        }
        // For example, with two editors where only a hidden one is selected, the loop finds no
        // match and the result is false.
        for (RadioButtonEditor editor : (List<RadioButtonEditor>) items) {
            if (editor.isVisibleFlag() && editor.isSelected())
                return true;
        }
        return false;
    }
}
