/*
 * Adapts SWT widget selection into action execution: each selection event is handed to the wrapped
 * action's perform method.
 */
package norterex;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ActionSelectionListener extends SelectionAdapter {
    final BaseAction action;

    ActionSelectionListener(BaseAction action) {
        this.action = action;
    }

    public void widgetSelected(SelectionEvent event) {
        action.perform(event);
    }

}
