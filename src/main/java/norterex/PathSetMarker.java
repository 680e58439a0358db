/*
 * Marker interface with no methods; PathSetHolder implements it.
 */
package norterex;

public interface PathSetMarker {
}
