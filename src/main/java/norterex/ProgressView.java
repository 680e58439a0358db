package norterex;

import org.eclipse.swt.widgets.Control;

/**
 * A progress bar that a form places among its other controls.
 */
public interface ProgressView {

  Control getControl();
}
