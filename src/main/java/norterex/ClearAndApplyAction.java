/*
 * Runnable that first runs EnablementRule.focusDefault on the list, then calls applyEnabled for
 * the editor with false and the stored value.
 */
package norterex;

import java.util.List;

final class ClearAndApplyAction implements Runnable
{
    final List list;
    final BaseEditor editor;
    final boolean value;
  
    ClearAndApplyAction(List list, BaseEditor editor, boolean value)
    {
      this.list = list;
      this.editor = editor;
      this.value = value;
    }
  
    public void run()
    {
      EnablementRule.focusDefault(this.list);
      EnablementRule.applyEnabled(this.editor, false, this.value);
    }
}
