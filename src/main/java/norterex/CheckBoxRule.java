/*
 * Enablement rule whose state is on when the owning check box field is visible, or keepVisible is
 * set, and the field is not selected.
 */
package norterex;

import java.util.List;

final class CheckBoxRule extends EnablementRule {

    final CheckBoxField owner;
    final boolean flag;

    CheckBoxRule(List list, VisibilityState[] states, CheckBoxField field, boolean keepVisible) {
        super(list, states);
        owner = field;
        flag = keepVisible;
        // The super constructor's update ran before the fields were set.
        update(false);
    }

    @Override
    protected boolean computeState() {
        // For example, a visible unselected field gives true, a hidden one gives true only when
        // flag is set, and a selected field always gives false.
        return owner != null && (owner.isVisibleFlag() || flag) && !owner.isSelected();
    }
}
