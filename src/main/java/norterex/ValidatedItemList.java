package norterex;

import java.util.List;

final class ValidatedItemList extends EnablementRule
{
    final List items;
    
    ValidatedItemList(List list, VisibilityState[] states, List editors) {
        super(list, states);
        items = editors;
    }

    /**
     * True as soon as one visible editor is selected; an empty list gives false.
     */
    @Override
    protected boolean computeState()
    {
        // Every element must be a RadioButtonEditor, or the loop throws ClassCastException.
        for (RadioButtonEditor editor : (List<RadioButtonEditor>) items) {
            if (editor.isVisibleFlag() && editor.isSelected())
                return true;
        }
        return false;
    }
}
