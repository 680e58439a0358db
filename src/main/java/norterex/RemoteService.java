package norterex;

/**
 * The shared service for remote repositories, as handed out by {@link ComponentFactory2}.
 */
public interface RemoteService {
}
