/*
 * Callback told which editor changed; ChangeNotifier calls it once per listener on each change.
 */
package norterex;

public abstract interface EditorListener
{
  public abstract void onEditorChanged(BaseEditor editor);
}
