/*
 * Turns SWT focus events from one control into focus-change calls, with losses passing false. It
 * resolves the target again through the group, so a control listed in both sets always reports its
 * primary wrapper.
 */
package norterex;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

class FocusForwarder implements FocusListener {
  final FocusChangeListener listener;
  final ControlFocusTarget target;

  FocusForwarder(ControlFocusTarget target, FocusChangeListener listener) {
    this.target = target;
    this.listener = listener;
  }

  public void focusGained(FocusEvent e) {
    listener.onFocusGained(target.group.findTarget(target.control));
  }

  public void focusLost(FocusEvent e) {
    listener.onFocusChanged(target.group.findTarget(target.control), false);
  }
}
