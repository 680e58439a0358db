/*
 * Settings access through a preferences callback and boolean flags; DEFAULT is an EmptyCallback.
 */
package norterex;

public interface Settings2 {

  Settings2 DEFAULT = new EmptyCallback();

  ProgressCallback getPreferences();

  void setFlag( String key, boolean value );
}
