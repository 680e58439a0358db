/*
 * VisibilityState for an editor: apply forwards the requested enablement and the stored visible
 * flag to EnablementRule.setFieldEnabled.
 */
package norterex;

import java.util.List;

class EditorVisibilityState
    implements VisibilityState
{
    private final BaseEditor editor;
    private final boolean enabled;
    private final boolean visible;

    EditorVisibilityState(BaseEditor editor, boolean enabled, boolean visible)
    {
      this.editor = editor;
      this.enabled = enabled;
      this.visible = visible;
    }

    public void apply(boolean enabled, List items)
    {
      EnablementRule.setFieldEnabled(this.editor, enabled, this.visible, items);
    }

    public boolean isDirty()
    {
      // Only an editor built with enabled true reports dirty, and that check also moves focus to
      // the editor.
      if (!this.enabled)
        return false;
      this.editor.focus();
      return true;
    }
}
