package norterex;

/**
 * The client configuration a hosting provider reaches its service with, as the application hands
 * it out through ProjectTreeStore.
 */
public interface ClientConfig {
}
