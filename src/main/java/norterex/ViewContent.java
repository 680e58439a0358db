package norterex;

/**
 * The content shown by a compare view context.
 */
public interface ViewContent {
}
