package norterex;

/**
 * Marker for objects that the settings store keeps: factories create them and state readers
 * hand them back.
 */
public interface ProjectContainer {
}
