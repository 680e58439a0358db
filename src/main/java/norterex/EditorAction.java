/*
 * Callback that applies an operation to an editor, given an EditorValidator alongside it.
 */
package norterex;

public abstract interface EditorAction
{
  public abstract void apply(BaseEditor editor, EditorValidator validator);
}
