package norterex;

/**
 * Marks a model that listens to the changes of its sources.
 */
public interface ModelListener {
}
