package norterex;

import org.eclipse.swt.widgets.Control;

/**
 * Told which control a {@link ContentPanel} brings to the front.
 */
public interface ControlSelectionListener {
  void onControlSelected(Control control);
}
