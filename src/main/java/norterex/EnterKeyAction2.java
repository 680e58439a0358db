/*
 * Runs whatever action the toolbar context binds to the keystroke with key code 13 and no
 * modifiers. It falls back to the smart open action when no binding exists or when the bound id
 * has no registered action.
 */
package norterex;

import org.eclipse.jface.bindings.keys.KeyStroke;

class EnterKeyAction2 extends BaseAction {
    final SmartOpenAction action;
    final ProjectPanel panel;

    EnterKeyAction2(ProjectPanel p0, SmartOpenAction p1) {
        super();
        this.panel = p0;
        this.action = p1;
    }

    @Override
    protected void performAction() {
        final ActionId actionId = this.panel.toolbarContext.getBinding(KeyStroke.getInstance(0, 13));
        if (actionId == null) {
            this.action.performWithoutEvent();
            return;
        }
        final BaseAction action = this.panel.actionSet.lookup(actionId);
        if (action == null) {
            this.action.performWithoutEvent();
            return;
        }
        action.performWithoutEvent();
    }
}
