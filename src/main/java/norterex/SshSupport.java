package norterex;

/**
 * Stands for the class path entry with the SSH helper code: SshScriptLauncher puts the entry this
 * class is loaded from on the class path of the helper processes it launches.
 */
public final class SshSupport {
	private SshSupport() {
	}
}
