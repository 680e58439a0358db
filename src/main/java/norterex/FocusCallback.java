/*
 * Receives one boolean result, such as whether a watched group is active.
 */
package norterex;

public interface FocusCallback {
  void onResult(boolean value);
}
