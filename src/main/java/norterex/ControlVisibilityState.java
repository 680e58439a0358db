/*
 * VisibilityState for a plain control: apply passes the control to
 * EnablementRule.setEnabledGuarded, and isDirty always returns false with no side effect.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.widgets.Control;

class ControlVisibilityState
    implements VisibilityState
{
    private final Control control;

    ControlVisibilityState(Control control)
    {
      this.control = control;
    }

    public void apply(boolean enabled, List items)
    {
      EnablementRule.setEnabledGuarded(this.control, enabled, items);
    }

    public boolean isDirty()
    {
      return false;
    }
}
