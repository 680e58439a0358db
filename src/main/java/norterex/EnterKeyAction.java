/*
 * Runs whatever action is bound to a plain Enter key stroke, and falls back to the smart open
 * command when there is no binding or no matching action.
 */
package norterex;

import org.eclipse.jface.bindings.keys.KeyStroke;

class EnterKeyAction extends BaseAction {
  
  final SmartOpenCommand openCommand;
  final ProjectView owner;

  EnterKeyAction(ProjectView owner, SmartOpenCommand openCommand) {
    super();
    this.owner = owner;
    this.openCommand = openCommand;
  }

  @Override
  protected void performAction() {
    // action bound to a plain Enter key stroke, if any
    ActionId actionId = owner.fileOps.getBinding(KeyStroke.getInstance(0, 13));
    if(actionId == null) {
      openCommand.performWithoutEvent();
      return;
    }

    // A binding can name an id the viewer has no action for; that case also falls back to the open
    // command.
    BaseAction action = owner.viewer.lookup(actionId);
    if(action == null) {
      openCommand.performWithoutEvent();
      return;
    }

    action.performWithoutEvent();
  }
}
