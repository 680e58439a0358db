/*
 * Callback through which a requested refresh mode reaches the log window.
 */
package norterex;

public interface LogModeListener
{
  void onModeChanged(RefreshMode mode);

}
