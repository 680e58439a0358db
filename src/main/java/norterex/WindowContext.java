package norterex;

/**
 * The window a branch selection is made for.
 */
public interface WindowContext {
}
