package norterex;

/**
 * Creates the views that an asynchronously loaded view shows once loading is done.
 */
public interface ViewFactory {
}
