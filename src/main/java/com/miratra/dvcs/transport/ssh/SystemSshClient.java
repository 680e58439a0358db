package com.miratra.dvcs.transport.ssh;

import java.io.File;

import norterex.Platform;

import org.jetbrains.annotations.NotNull;

/**
 * The ssh program of the system, found on the PATH.
 */
public final class SystemSshClient {

	private SystemSshClient() {
	}

	/**
	 * The first ssh program on the PATH. When there is none, the result is the bare program name,
	 * which does not exist as a file.
	 */
	@NotNull
	public static File getExecutable() {
		final String name = Platform.isWindows() ? "ssh.exe" : "ssh";
		final String path = System.getenv("PATH");
		if (path != null) {
			for (String dir : path.split(File.pathSeparator)) {
				if (dir.length() == 0) {
					continue;
				}
				final File file = new File(dir, name);
				if (file.isFile()) {
					return file;
				}
			}
		}
		return new File(name);
	}
}
