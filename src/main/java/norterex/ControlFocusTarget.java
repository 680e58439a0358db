/*
 * Adapts one SWT control to the focus target interface: enabled and focus state come straight from
 * the control, and its focus events are bridged through a forwarder.
 */
package norterex;

import org.eclipse.swt.widgets.Control;

class ControlFocusTarget implements FocusTarget {
  final Control control;
  final ControlFocusGroup group;

  ControlFocusTarget(ControlFocusGroup group, Control control) {
    this.group = group;
    this.control = control;
  }

  public boolean isEnabled() {
    return control.isEnabled();
  }

  public void addFocusListener(FocusChangeListener changeListener) {
    control.addFocusListener(new FocusForwarder(this, changeListener));
  }

  public boolean hasFocus() {
    return control.isFocusControl();
  }
}
