package norterex;

import com.trilead.ssh2.Connection;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import lombok.SneakyThrows;
import org.apache.log4j.PropertyConfigurator;
import org.eclipse.jgit.util.io.NullOutputStream;
import org.jetbrains.annotations.NotNull;

/**
 * Base for running a main class in a separate JVM through a generated .sh or .cmd launcher script.
 * The script is created in the constructor and deleted again in setOutcome.
 */
public abstract class SshScriptLauncher implements CredentialSession {

	static final Log log = LogFactory.getLog("norterex.transport.injector");

	/**
	 * Writes each argument as one double-quoted word, followed by the arguments the script itself
	 * receives.
	 */
	public static File createLauncher(String launcherName, File tempDir, DetailsSettings settings, List args) throws LaunchException, AppException {
		return createLauncherScript(launcherName, tempDir, settings, new ListScriptWriter(args));
	}

	/**
	 * Creates a shell/command-script
	 *
	 * @param launcherName
	 *            the name of the launcher script
	 * @param tempDir
	 *            the temp dir for the launcher script
	 * @param settings
	 *            the settings passed to the chmod process
	 * @param scriptWriter
	 *            a script writer writing the actual script file
	 * @return the script file
	 * @throws LaunchException
	 *             if not possible
	 * @throws AppException
	 *             if not possible
	 */
	public static File createLauncherScript(String launcherName, File tempDir, DetailsSettings settings, ScriptWriter scriptWriter) throws LaunchException, AppException {
		File launcherFile;
		try {
			launcherFile = createScriptFile(launcherName, tempDir);
		} catch (IOException e) {
			throw new LaunchException("Could not create launcher script " + launcherName, e);
		}

		try {
			scriptWriter.writeScript(launcherFile);
		} catch (IOException e) {
			throw new LaunchException("Could not write launcher script " + launcherFile, e);
		}

		// Without the execute bit the .sh file could not be started directly. Windows needs no
		// such step, since .cmd files run by extension.
		if (Platform.isUnix()) {
			int exitCode = ProcessRunner.run(Arrays.asList("chmod", "u+x", launcherFile.getAbsolutePath()), //
			    null, "chmod u+x", null, NullOutputStream.INSTANCE, NullOutputStream.INSTANCE, EmptyInputStream.INSTANCE, //
			    null, null, settings);
			if (exitCode != 0) {
				throw new LaunchException("Could not make shell script " + launcherFile.getAbsolutePath() + " writable.");
			}
		}

		return launcherFile;
	}

	/**
	 * @return the random id of this launcher, passed to the launched process as norterex.id
	 */
	protected final long getId() {
		return id;
	}

	private final File launcherScript;

	private final int port;

	/**
	 * Upper bound for the launcherName-N suffix tried by createScriptFile.
	 */
	private static final int maxScriptCount = Settings.getInt("norterex.sshScript.maxCount", 5, 100, 50);

	private static final Random random = new Random();

	private final long id;

	private final Class mainClass;

	/**
	 * Creates a script launcher.
	 * <p>
	 * The launched process gets norterex.logging from the injector.logging setting.
	 * <p>
	 * If property java.net.preferIPv4Stack is set => this property is forwarded to the launcher.
	 * 
	 * @param tempDir the temp dir for the launcher
	 * @param port the port passed to the launched process
	 * @param settings the settings used when creating the script
	 * @param mainClass the launched class
	 * @throws LaunchException if not possible
	 * @throws AppException if not possible
	 */
	protected SshScriptLauncher(File tempDir, int port, DetailsSettings settings, Class mainClass) throws LaunchException, AppException {
		if (settings == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (mainClass == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}

		// port and mainClass must be assigned before buildLauncher, because it reads both fields.
		this.port = port;
		this.mainClass = mainClass;
		this.id = Math.abs(random.nextLong());
		// The script path is fixed for this instance; readMap and setOutcome both refer to this
		// file.
		this.launcherScript = buildLauncher(id, tempDir, settings);
	}

	@NotNull
	public final Map getHeaders() {
		Map outcome = readMap(launcherScript.getAbsolutePath());
		if (outcome == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return outcome;
	}

	protected abstract Map readMap(String launcherFile);

	/**
	 * The script is deleted only after runProcess returns. A failed delete is an error, because a
	 * leftover file takes up one of the maxScriptCount names.
	 */
	@SneakyThrows
	public final void setOutcome(@NotNull TaskOutcome outcome) {
		if (outcome == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		runProcess(outcome);

		if (!launcherScript.delete()) {
			throw new BaseAppException("Could not delete NorteRex-SSH-client launcher script '" + launcherScript.getAbsolutePath()
			        + "'. Maybe the sub-process is still running?");
		}
	}

	protected abstract void runProcess(TaskOutcome outcome);

	public void startHangWatch(List paths, @NotNull ProcessKiller context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
	}

	
	
	public void signalCommunication() {
		// nothing to do
	}

	/**
	 * Runs the JVM from the current java.home, so the child uses the same Java runtime as this
	 * process.
	 */
	private File buildLauncher(long id, File tempDir, DetailsSettings settings) throws LaunchException, AppException {
		StringBuilder builder = new StringBuilder();
		builder.append(Settings.getString("java.home"));
		builder.append(File.separatorChar);
		builder.append("bin");
		builder.append(File.separatorChar);
		builder.append("java");
		if (Platform.isWindows()) {
			builder.append(".exe");
		}

		List args = new ArrayList();
		args.add(builder.toString());
		args.add("-cp");
		args.add(buildClasspath());
		// These keys match the ones InjectorProperties reads in the launched process.
		args.add("-Dnorterex.tempDir=" + tempDir.getAbsolutePath());
		args.add("-Dnorterex.id=" + String.valueOf(id));
		args.add("-Dnorterex.port=" + port);
		args.add("-Dnorterex.logging=" + Settings.getBoolean("injector.logging", false)); //$NON-NLS-1$  //$NON-NLS-2$

		// The property is forwarded only when it is set, so the child otherwise keeps its default
		// network stack.
		final String preferIpv4Stack = "java.net.preferIPv4Stack"; //$NON-NLS-1$
		String preferIpv4StackProp = System.getProperty(preferIpv4Stack, null);
		if (preferIpv4StackProp != null) {
			args.add("-D" + preferIpv4Stack + "=" + preferIpv4StackProp); //$NON-NLS-1$  //$NON-NLS-2$
		}

		// The main class name must come last, after all JVM options.
		args.add(mainClass.getName());
		return createLauncher("ssh", tempDir, settings, args);
	}

	private String buildClasspath() {
		// A HashSet drops duplicate entries, so the classpath order is unspecified.
		Set classes = new HashSet();
		classes.add(ClassNames.nameOf(Connection.class));
		classes.add(ClassNames.nameOf(PropertyConfigurator.class));
		classes.add(ClassNames.nameOf(SingleInstance.class));
		classes.add(ClassNames.nameOf(LogFactory.class));
		classes.add(ClassNames.nameOf(SshSupport.class));
		classes.add(ClassNames.nameOf(SocketSupport.class));
		classes.add(ClassNames.nameOf(AppBase.class));
		classes.add(ClassNames.nameOf(LineProtocolClient.class));
		classes.add(ClassNames.nameOf(mainClass));

		StringBuilder classPath = new StringBuilder();
		for (Iterator it = classes.iterator(); it.hasNext();) {
			File file = (File)it.next();
			if (classPath.length() > 0) {
				classPath.append(File.pathSeparatorChar);
			}
			classPath.append(file.getAbsolutePath());
		}
		return classPath.toString();
	}

	/**
	 * Creates the SSH-script file.
	 * 
	 * @param launcherName the launcher name
	 * @param tempDir the temp dir
	 * @return the script file
	 * @throws IOException if not possible
	 */
	private static File createScriptFile(String launcherName, File tempDir) throws IOException {
		// Tries launcherName-0 up to launcherName-(maxScriptCount-1). With 50 that gives ssh-0.sh
		// to ssh-49.sh. createNewFile fails when the name already exists, so concurrent launchers
		// never share a file.
		for (int i = 0; i < maxScriptCount; i++) {
			String fileName = launcherName + "-" + i + (Platform.isWindows() ? ".cmd" : ".sh");
			File scriptFile = new File(tempDir, fileName);
			if (scriptFile.createNewFile()) {
				log.info("created SSH-script file " + scriptFile);
				return scriptFile;
			}
		}

		throw new IOException("Could not create a SSH-script file in " + tempDir + " (tried " + maxScriptCount
		        + " times). " + "Please check, that after exiting NorteRex no " + launcherName + "*-files are left " + "in the directory " + tempDir
		        + ". To increase the max script count, " + "set it using the VM property " + "norterex.sshScript.maxCount" + ".");
	}
}
