/*
 * Marker interface with no members, implemented by ListItem.
 */
package norterex;

public interface Tagged {
}
