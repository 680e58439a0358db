package norterex;

/**
 * A project of the project tree; the settings store keeps it.
 */
public interface Project extends ProjectContainer {

	String getName();
}
