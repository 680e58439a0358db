package norterex;

/**
 * Creates an empty instance of a stored type; the serializer then fills it from the stored state.
 */
public interface StateFactory {

	ProjectContainer create();
}
