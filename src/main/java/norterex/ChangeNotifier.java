/*
 * Notifier bound to one BaseEditor. When fired, it passes that editor to each EditorListener in
 * the editor's listener collection in insertion order, and it does nothing while that collection
 * is still null.
 */
package norterex;

import java.util.Iterator;

class ChangeNotifier extends Notifier
{
  
    final BaseEditor editor;

    ChangeNotifier(BaseEditor owner)
    {
      this.editor = owner;
    }

    @Override
    protected void fireChanged()
    {
      if (this.editor.listeners == null) {
        return;
      }

      Iterator it = this.editor.listeners.iterator();
            
      while (it.hasNext()) {
        EditorListener listener = (EditorListener)it.next();             
        listener.onEditorChanged(this.editor);
      }
    }
}
