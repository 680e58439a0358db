package norterex;

/**
 * Base of the classes that load and hold a group of icons.
 */
public abstract class AbstractIcons {
}
