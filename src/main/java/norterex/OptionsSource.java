package norterex;

/**
 * Source of the options handed out by the shared services.
 */
public interface OptionsSource {
}
