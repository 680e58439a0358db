package norterex;

/**
 * Base of the providers of the shared services. Its users call no member of it.
 */
public interface BaseProvider {
}
