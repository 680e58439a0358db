/*
 * Runs the git command-line executable and reads git configuration through JGit. runGit finds the
 * executable, calls the hook's beforeRun, gets a CredentialSession for the remote from the
 * SessionProvider, launches the process through ProcessRunner and records on the session whether
 * the run succeeded, failed on authentication or failed otherwise. detectVersion and
 * logEnvironment run "git --version", and getConfig layers a repository's config file over the
 * loaded user and system configs. Each process launch happens inside a method synchronized on the
 * instance, so one client runs one git process at a time.
 */
package norterex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.storage.file.FileBasedConfig;
import org.eclipse.jgit.util.FS;
import org.eclipse.jgit.util.SystemReader;
import org.eclipse.jgit.util.io.NullOutputStream;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GitClient extends ExternalExecutable implements RepoConnectionSource {
    /**
     * Logger for the environment report written by logEnvironment.
     */
    @NotNull private static final Logger3 EXECUTABLE_PROPERTY = LoggerFactory.getLogger("norterex.core.executable");
    private static final boolean overrideHome = Paths.getBoolean("executable.overrideHome", false);

    public static final FS DEFAULT_FS = FS.DETECTED;
    /**
     * Called before each git launch in runGit; an exception from it aborts the run before any
     * session is requested.
     */
    @NotNull private final GitCommandHook hook;
    @NotNull private final SessionProvider sessionProvider;
    /**
     * Built once in the constructor from the repository file and used for every config lookup.
     */
    @NotNull private final FS fs;

    /**
     * Wraps a client, which may be null, in a GitClientHolder so it can be handed out as a
     * GitClientProvider.
     */
    public static GitClientProvider wrap(@Nullable GitClient client) {
        return new GitClientHolder(client);
    }

    /**
     * Whether the version reported by git is the required one or newer. A version that could not
     * be detected cannot be compared.
     */
    public static boolean isAtLeast(@Nullable String version, @NotNull String required) throws GitException {
        if (version == null) {
            throw new GitException("The Git version could not be determined.");
        }
        return !VersionUtil.isLower(version, required);
    }

    /**
     * Checks for cygpath.exe beside the given file: when present, JGit's FS.detect(null) decides
     * about Cygwin itself, otherwise FS.detect(false) rules it out. The result is wrapped in a
     * RepositoryFs tied to the same file.
     */
    public static FS createFs(@Nullable final File repository) {
        FS fs;
        if (hasCygpath(repository)) {
            fs = FS.detect(null);
        } else {
            fs = FS.detect(false);
        }
        return new RepositoryFs(fs, repository);
    }

    public GitClient(@Nullable File repository, @NotNull DetailsSettings details, @NotNull final SessionProvider sessionProvider) {
        this(repository, details, sessionProvider, GitCommandHook.NO_OP);
    }

    /**
     * Rejects null details, session provider or hook after the superclass constructor has run; a
     * null repository is allowed and yields an FS built without Cygwin.
     */
    public GitClient(@Nullable File repository, @NotNull DetailsSettings details, @NotNull final SessionProvider sessionProvider, @NotNull GitCommandHook hook) {
        super(repository, details);
        if (details == null) {
            throw new IllegalArgumentException("details");
        }
        if (sessionProvider == null) {
            throw new IllegalArgumentException("sessionProvider");
        }
        if (hook == null) {
            throw new IllegalArgumentException("hook");
        }
        this.hook = hook;
        this.sessionProvider = sessionProvider;
        fs = createFs(repository);
    }

    public FS getFs() {
        return fs;
    }

    /**
     * Checks the executable's directory, which may differ from the file createFs checked for the
     * FS.
     */
    public boolean isCygwin() {
        return hasCygpath(getExecutable());
    }

    @Nullable
    @Override
    public synchronized String detectVersion() {
        // Extracts the version number from the output of "git --version".
        String version = getVersionOutput().toLowerCase();
        if (!version.contains("git")) {
            return null;
        }
        // Example: "git version 2.39.1.windows.1" splits into three tokens; "git" and "version"
        // give no leading digits, "2.39.1.windows.1" gives "2.39.1." up to the 'w', and the
        // trailing dot is cut, returning "2.39.1".
        List<String> tokens = StringUtils.split(version, " ", false);
        String result = null;
        for (String token : tokens) {
            StringBuilder sb = new StringBuilder();
            for (int i=0; i<token.length(); i++) {
                char c = token.charAt(i);
                if (c == '.' || Character.isDigit(c)) {
                    sb.append(c);
                } else {
                    break;
                }
            }
            result = sb.toString();
            if(( result = StringUtils.emptyToNull(result)) != null) {
                // Only one trailing dot is removed, as left when a digit run ends right before a
                // letter segment.
                if (result.endsWith(".")) {
                    result = result.substring(0, result.length() - 1);
                }
                return result;
            }
        }
        return result;
    }

    /**
     * Returns the process exit code instead of throwing on failure, so callers decide what a
     * non-zero code means. Checked exceptions from the hook, session or process runner escape
     * unchanged through rethrowUnchecked.
     */
    public synchronized int runGit(@NotNull String directive, @Nullable File location,
                                   @NotNull OutputStream outStream, @NotNull OutputStream errStream,
                                   @NotNull InputStream inStream, @Nullable String remote,
                                   @Nullable CancelCheck cancel, String... parameters) {
        try {
            if (directive == null) {
                throw new IllegalArgumentException("directive");
            }
            if (outStream == null) {
                throw new IllegalArgumentException("outStream");
            }
            if (errStream == null) {
                throw new IllegalArgumentException("errStream");
            }
            if (inStream == null) {
                throw new IllegalArgumentException("inStream");
            }
            File exe = getExecutable();
            if (exe == null)  {
                // Nothing is launched and no session is touched when getExecutable returns null.
                throw ExecutableException.missing();
            }
            this.hook.beforeRun(this);
            List<String> p = new ArrayList<String>();
            p.add(exe.getAbsolutePath());
            p.add(directive);
            // The command line is the absolute executable path, the directive, then the parameters
            // in the given order, for example [".../git", "fetch", "origin"].
            p.addAll(Arrays.asList(parameters));
            final CredentialSession session = this.sessionProvider.getSession(remote);
            if (cancel != null) {
                // When the caller can cancel, the session supplies the cancel check actually
                // passed to the process runner; a null cancel stays null.
                cancel = session.authenticate(cancel);
            }
            // Starts as a generic failure so that any exception before an exit code is known is
            // recorded that way by the finally block.
            TaskOutcome outcome = TaskOutcome.failure_other;
            try {
                ByteArrayOutputStream customErrStream = new ByteArrayOutputStream();
                // stderr is copied into customErrStream so it can be searched for authentication
                // failures after the run, while the caller's errStream still receives everything;
                // the session also feeds the process environment.
                int rc = ProcessRunner.run(p, buildEnvironment(session), "git " + directive, location, outStream, new DuplicatingOutputStream(errStream, customErrStream), inStream, session, cancel, this.getPreferences());
                if (session.isAuthenticated()) {
                    throw new AppException();
                }
                if (rc == 0) {
                    outcome = TaskOutcome.success;
                } else {
                    String errMessage = new String(customErrStream.toByteArray());
                    // Lower-casing lets the checks below match whatever case git used.
                    errMessage = errMessage.toLowerCase();
                    // Any other non-zero exit code keeps the outcome failure_other.
                    // The built-in SSH client reports a refused login as "ssh: authentication of ...".
                    if (errMessage.contains("fatal: authentication failed") || errMessage.contains("ssh: authentication of")) {
                        outcome = TaskOutcome.failure_authentication;
                    }
                }
                return rc;
            } finally {
                // Runs on every exit after the session was obtained, exceptions included, so the
                // session learns an outcome.
                session.setOutcome(outcome);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Returns the repository's config file with the loaded user config, itself backed by the
     * system config, as parent, or that user config alone when root is null or findWorkTree yields
     * no directory.
     */
    @NotNull
    public synchronized Config getConfig(@Nullable File root) {
        try {
            try {
                final FileBasedConfig systemConfig = GitConfigLoader.loadConfig(fs);
                final File repository = root != null ? LocalRepository.findWorkTree(root, fs) : null;
                if (repository == null) {
                    if (systemConfig != null) {
                        return systemConfig;
                    }
                } else {
                    final File gitDir = LocalRepository.resolveAdminDir(repository);
                    // JGit reads the admin directory's config with the user and system chain as
                    // its base, so its own values take precedence and unset keys fall back.
                    final FileBasedConfig repoConfig = new FileBasedConfig(systemConfig, new File(gitDir, "config"), fs);
                    repoConfig.load();
                    if (repoConfig != null) {
                        return repoConfig;
                    }
                }
                // Reached only when there is no work tree and loadConfig returned null.
                throw new IllegalStateException("@NotNull method must not return null");
            } catch (final IOException e) {
                // Both read failures are wrapped in BaseAppException, which rethrowUnchecked then
                // passes on unchanged.
                throw new BaseAppException(e);
            } catch (ConfigInvalidException e) {
                throw new BaseAppException(e);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Logs the git version and whether the user and system config files exist; the configs are
     * only opened here, never loaded, so file contents play no part in the report.
     */
    public void logEnvironment() {
        EXECUTABLE_PROPERTY.info("Git version is '" + getVersionOutput() + "' (" + getDescription() + ").");

        FileBasedConfig systemConfig = SystemReader.getInstance().openSystemConfig(null, fs);
        FileBasedConfig userConfig = SystemReader.getInstance().openUserConfig(systemConfig, fs);
        File userFile = userConfig.getFile();
        File systemFile = systemConfig.getFile();
        EXECUTABLE_PROPERTY.info("  User config: " + userFile + " (" + (userFile != null && userFile.isFile() ? "exists" : "does not exist") + ")");
        EXECUTABLE_PROPERTY.info("  System config: " + systemFile + " (" + (systemFile != null && systemFile.isFile() ? "exists" : "does not exist") + ")");
    }

    /**
     * Runs "git --version" in the executable's own directory with no input, no credentials and
     * stderr discarded, returning stdout trimmed; the exit code is not looked at.
     */
    private synchronized String getVersionOutput() {
        try {
            File exe = this.getExecutable();
            if (exe == null)  {
                throw ExecutableException.missing();
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ProcessRunner.run(Arrays.asList(new String[]{exe.getAbsolutePath(), "--version"}),
                buildEnvironment(null), "git --version", exe.getParentFile(), bos, NullOutputStream.INSTANCE, EmptyInputStream.INSTANCE, null, null, getPreferences());
            return bos.toString().trim();
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Builds the extra environment for a git process: the session's headers when a session is
     * given, a HOME entry on Windows in the cases below, and GIT_EDITOR=cat so a command that
     * opens an editor gets the text printed and continues without waiting for input.
     */
    @NotNull
    private static Map buildEnvironment(@Nullable final CredentialSession credentialSession) {
        final Map result = new HashMap();
        if (credentialSession != null) {
            result.putAll(credentialSession.getHeaders());
        }
        if (Platform.isWindows()) {
            // On Windows, HOME is set to the user home directory depending on HOMEDRIVE and HOMEPATH.
            String homeDrive = System.getenv("HOMEDRIVE");
            String homePath = System.getenv("HOMEPATH");
            // HOME is set to Paths.HOME_DIR when HOMEDRIVE or HOMEPATH is unset, or when the two
            // joined equal it; when they join to a different directory, no HOME entry is added.
            if (homeDrive == null || homePath == null || ObjectUtils.areEqual((Object) (homeDrive + homePath), (Object) Paths.HOME_DIR)) {
                result.put("HOME", Paths.HOME_DIR);
            }
        }
        result.put("GIT_EDITOR", "cat");
        return result;
    }

    /**
     * True only when a regular file named cygpath.exe sits in the same directory as the given
     * file; null, or a file without a parent, gives false.
     */
    private static boolean hasCygpath(@Nullable final File repository) {
        if (repository == null) {
            return false;
        }
        File msysGitPath = repository.getParentFile();
        if (msysGitPath == null) {
            return false;
        }
        File cygpathCmd = new File(msysGitPath, "cygpath.exe");
        return cygpathCmd.isFile();
    }

    // Throws checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
