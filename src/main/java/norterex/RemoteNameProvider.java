package norterex;

/**
 * Something that has the short name of a remote, such as "origin".
 */
public interface RemoteNameProvider {

	String getShortName();
}
