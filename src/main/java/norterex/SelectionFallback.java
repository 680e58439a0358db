/*
 * Receives a name that matched no table row.
 */
package norterex;

public interface SelectionFallback {
    void onNotFound(String name);
}
