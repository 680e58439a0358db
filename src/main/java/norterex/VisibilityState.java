/*
 * Something an enablement rule can switch: apply receives the new enabled state and a list, and
 * isDirty returns a flag whose meaning and side effects depend on the implementation.
 */
package norterex;

import java.util.List;

public abstract interface VisibilityState
{
  public abstract void apply(boolean enabled, List items);

  public abstract boolean isDirty();
}
