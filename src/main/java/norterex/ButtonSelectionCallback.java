/*
 * Change callback registered once per radio button. On each change it reports the button to its
 * RadioGroupEditor only when that button is now selected, so deselection events are dropped.
 */
package norterex;

import org.eclipse.swt.widgets.Button;

class ButtonSelectionCallback
    implements ChangeAction
{
    final Button button;
    final RadioGroupEditor owner;
  
    ButtonSelectionCallback(RadioGroupEditor editor, Button button)
    {
      this.owner = editor;
      this.button = button;
    }
  
    public void onChange()
    {
      if (this.button.getSelection())
          this.owner.onButtonSelected(this.button);
    }
}
