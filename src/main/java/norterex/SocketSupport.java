package norterex;

/**
 * Stands for the class path entry with the loopback socket code the helper processes use to reach
 * the running program: SshScriptLauncher puts the entry this class is loaded from on the class
 * path of the helper processes it launches.
 */
public final class SocketSupport {
	private SocketSupport() {
	}
}
