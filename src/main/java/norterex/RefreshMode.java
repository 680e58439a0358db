/*
 * Enumerates the values RESTART, EXTEND and NONE, with no behavior of its own.
 */
package norterex;

public enum RefreshMode {
    RESTART, EXTEND, NONE
}
