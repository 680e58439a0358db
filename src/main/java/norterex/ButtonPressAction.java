/*
 * Forwards each performAction call to its owning editor's onPress.
 */
package norterex;

class ButtonPressAction extends BaseAction
{
    final ButtonEditor owner;

    ButtonPressAction(ButtonEditor editor)
    {
        owner = editor;
    }

    @Override
    protected void performAction()
    {
        owner.onPress();
    }
}
