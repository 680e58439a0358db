package norterex;

import org.eclipse.jface.bindings.keys.KeyStroke;

class ProjectPanelAction extends BaseAction {

  final BaseAction openAction;
  final ProjectPanel owner;

  ProjectPanelAction(ProjectPanel owner, BaseAction openAction) {
    super();
    this.owner = owner;
    this.openAction = openAction;
  }

  /**
   * Runs the action bound to plain Enter (modifiers 0, key 13). It falls back to the open action
   * when there is no binding or the panel has no action for that id.
   */
  @Override
  protected void performAction() {
    ActionId actionId = owner.toolbarContext.getBinding(KeyStroke.getInstance(0, 13));
    if(actionId == null) {
      openAction.performWithoutEvent();
      return;
    }

    BaseAction action = owner.getActions().get(actionId);
    if(action == null) {
      openAction.performWithoutEvent();
      return;
    }

    action.performWithoutEvent();
  }
}
