/*
 * Disposes the options editor's menu when its button is disposed, so the menu does not outlive the
 * button that shows it.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class MenuDisposeListener
    implements DisposeListener
{
    final OptionsMenuEditor editor;
  
    MenuDisposeListener(OptionsMenuEditor owner)
    {
      editor = owner;
    }
    
    public void widgetDisposed(DisposeEvent event)
    {
      editor.disposeMenu();
    }
    
}
