package norterex;

/**
 * The application's queue for work that runs off the calling thread. It is handed around as the
 * DetailsSettings executor.
 */
public interface EventQueue extends DetailsSettings {
}
