/*
 * Supplies a titled control built inside a given parent composite.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface ControlFactory {
    Control createControl(final Composite p0);
    
    String getTitle();
}
