package norterex;

/**
 * The source of paths the shared services hand out. No caller uses a member of it yet.
 */
public interface PathSource {
}
