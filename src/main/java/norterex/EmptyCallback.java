/*
 * Settings whose setFlag ignores its input and whose getPreferences wraps this object in a new
 * progress adapter.
 */
package norterex;

final class EmptyCallback
  implements Settings2
{
  public ProgressCallback getPreferences()
  {
    return new ProgressAdapter(this);
  }
  
  public void setFlag(String name, boolean value)
  {}
}
