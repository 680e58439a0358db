package norterex;

import com.miratra.dvcs.transport.ssh.SystemSshClient;

/**
 * Whether the system has an ssh program on the PATH.
 */
public final class SshAvailability {

	private SshAvailability() {
	}

	public static boolean isAvailable() {
		return SystemSshClient.getExecutable().exists();
	}
}
