package com.miratra.dvcs.transport.ssh;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.trilead.ssh2.ChannelCondition;
import com.trilead.ssh2.Connection;
import com.trilead.ssh2.KnownHosts;
import com.trilead.ssh2.ServerHostKeyVerifier;
import com.trilead.ssh2.Session;

import norterex.InjectorProperties;
import norterex.Logger3;
import norterex.LoggerFactory;

/**
 * The built-in SSH client, run by git or hg in place of ssh: <code>[options] [user@]host
 * command</code>. It connects with the Trilead library, checks the host key against
 * ~/.ssh/known_hosts, logs in with the key files in ~/.ssh or with a password, runs the command and
 * passes the streams through. Passwords and passphrases are asked through the program named in
 * GIT_ASKPASS or SSH_ASKPASS. The exit code is the remote command's, or 255 when the connection
 * fails.
 */
public final class SshClientMain extends InjectorProperties {

	private static final int FAILURE = 255;
	private static final String[] KEY_FILES = {"id_rsa", "id_dsa"};

	public static void main(String[] args) throws IOException {
		initLogging(getTempDir());
		final Logger3 log = LoggerFactory.getLogger("ssh-client");
		log.info("ssh " + Arrays.asList(args));

		String user = null;
		int port = 22;
		final List<String> rest = new ArrayList<String>();
		for (int i = 0; i < args.length; i++) {
			final String arg = args[i];
			if (!rest.isEmpty() || !arg.startsWith("-")) {
				rest.add(arg);
			} else if (arg.equals("-p") && i + 1 < args.length) {
				port = Integer.parseInt(args[++i]);
			} else if (arg.equals("-l") && i + 1 < args.length) {
				user = args[++i];
			} else if ((arg.equals("-o") || arg.equals("-i") || arg.equals("-F")) && i + 1 < args.length) {
				i++;
			}
			// other flags, like -C or -4, need nothing from this client
		}
		if (rest.size() < 2) {
			System.err.println("usage: ssh [-p port] [-l user] [user@]host command");
			System.exit(FAILURE);
			return;
		}

		String host = rest.get(0);
		final int at = host.lastIndexOf('@');
		if (at >= 0) {
			user = host.substring(0, at);
			host = host.substring(at + 1);
		}
		if (user == null) {
			user = System.getProperty("user.name");
		}
		final StringBuilder command = new StringBuilder();
		for (String part : rest.subList(1, rest.size())) {
			if (command.length() > 0) {
				command.append(' ');
			}
			command.append(part);
		}

		try {
			System.exit(run(host, port, user, command.toString(), log));
		} catch (IOException e) {
			log.error("ssh to " + host + " failed", e);
			System.err.println("ssh: " + e.getMessage());
			System.exit(FAILURE);
		}
	}

	private static int run(String host, int port, String user, String command, Logger3 log) throws IOException {
		final File sshDir = new File(System.getProperty("user.home"), ".ssh");
		final Connection connection = new Connection(host, port);
		try {
			connection.connect(new KnownHostsVerifier(new File(sshDir, "known_hosts")));
			if (!authenticate(connection, host, user, sshDir)) {
				System.err.println("ssh: authentication of " + user + "@" + host + " failed");
				return FAILURE;
			}
			final Session session = connection.openSession();
			try {
				session.execCommand(command);
				final Thread input = pump(System.in, session.getStdin(), true);
				final Thread error = pump(session.getStderr(), System.err, false);
				copy(session.getStdout(), System.out);
				System.out.flush();
				error.join();
				session.waitForCondition(ChannelCondition.EXIT_STATUS, 0);
				final Integer exitStatus = session.getExitStatus();
				log.info("remote command exited with " + exitStatus);
				input.interrupt();
				return exitStatus != null ? exitStatus.intValue() : FAILURE;
			} catch (InterruptedException e) {
				throw new IOException("interrupted", e);
			} finally {
				session.close();
			}
		} finally {
			connection.close();
		}
	}

	/**
	 * Tries the key files first, a passphrase is only asked for an encrypted one; then the password.
	 */
	private static boolean authenticate(Connection connection, String host, String user, File sshDir) throws IOException {
		if (connection.authenticateWithNone(user)) {
			return true;
		}
		if (connection.isAuthMethodAvailable(user, "publickey")) {
			for (String name : KEY_FILES) {
				final File keyFile = new File(sshDir, name);
				if (!keyFile.isFile()) {
					continue;
				}
				String passphrase = null;
				if (isEncrypted(keyFile)) {
					passphrase = ask("Enter passphrase for key '" + keyFile.getPath() + "': ");
					if (passphrase == null) {
						continue;
					}
				}
				try {
					if (connection.authenticateWithPublicKey(user, keyFile, passphrase)) {
						return true;
					}
				} catch (IOException e) {
					// a wrong passphrase leaves the key unreadable, and the library closes the
					// connection: the login is refused
					if (passphrase == null) {
						throw e;
					}
					return false;
				}
			}
		}
		if (connection.isAuthMethodAvailable(user, "password")) {
			final String password = ask(user + "@" + host + "'s password: ");
			if (password != null && connection.authenticateWithPassword(user, password)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isEncrypted(File keyFile) throws IOException {
		final BufferedReader reader = new BufferedReader(new InputStreamReader(new java.io.FileInputStream(keyFile), "US-ASCII"));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (line.startsWith("Proc-Type:") && line.contains("ENCRYPTED")) {
					return true;
				}
			}
			return false;
		} finally {
			reader.close();
		}
	}

	/**
	 * Runs the askpass program with the prompt and returns the first line it prints, or null when
	 * there is no such program or it gives no answer.
	 */
	private static String ask(String prompt) throws IOException {
		String askPass = System.getenv("GIT_ASKPASS");
		if (askPass == null || askPass.length() == 0) {
			askPass = System.getenv("SSH_ASKPASS");
		}
		if (askPass == null || askPass.length() == 0) {
			return null;
		}
		final Process process = new ProcessBuilder(askPass, prompt).start();
		process.getOutputStream().close();
		final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		try {
			final String answer = reader.readLine();
			return process.waitFor() == 0 ? answer : null;
		} catch (InterruptedException e) {
			throw new IOException("interrupted", e);
		} finally {
			reader.close();
		}
	}

	private static Thread pump(final InputStream in, final OutputStream out, final boolean closeOut) {
		final Thread thread = new Thread("ssh-pump") {
			@Override
			public void run() {
				try {
					copy(in, out);
					if (closeOut) {
						out.close();
					}
				} catch (IOException ignored) {
					// the other side has closed
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		final byte[] buffer = new byte[8192];
		for (int count = in.read(buffer); count >= 0; count = in.read(buffer)) {
			out.write(buffer, 0, count);
			out.flush();
		}
	}

	/**
	 * Accepts a known host key and, like OpenSSH's accept-new, a host not known yet; rejects a key
	 * that differs from the known one.
	 */
	private static final class KnownHostsVerifier implements ServerHostKeyVerifier {
		private final KnownHosts knownHosts;
		private final File knownHostsFile;

		KnownHostsVerifier(File knownHostsFile) throws IOException {
			this.knownHostsFile = knownHostsFile;
			knownHosts = knownHostsFile.isFile() ? new KnownHosts(knownHostsFile) : new KnownHosts();
		}

		public boolean verifyServerHostKey(String hostname, int port, String serverHostKeyAlgorithm, byte[] serverHostKey) throws Exception {
			final String host = port == 22 ? hostname : "[" + hostname + "]:" + port;
			final int result = knownHosts.verifyHostkey(host, serverHostKeyAlgorithm, serverHostKey);
			if (result == KnownHosts.HOSTKEY_HAS_CHANGED) {
				System.err.println("ssh: the host key of " + host + " has changed; connection refused");
				return false;
			}
			if (result == KnownHosts.HOSTKEY_IS_NEW) {
				System.err.println("ssh: " + host + " is not a known host; its " + serverHostKeyAlgorithm + " key is accepted and added to " + knownHostsFile.getPath());
				knownHosts.addHostkey(new String[] {host}, serverHostKeyAlgorithm, serverHostKey);
				final File dir = knownHostsFile.getParentFile();
				if (dir != null) {
					dir.mkdirs();
				}
				KnownHosts.addHostkeyToFile(knownHostsFile, new String[] {host}, serverHostKeyAlgorithm, serverHostKey);
			}
			return true;
		}
	}
}
