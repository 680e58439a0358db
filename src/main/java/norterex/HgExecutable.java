/*
 * Runs the configured Mercurial executable as an external process. execute checks configuration,
 * notifies the listener, asks the ConfigProvider for a CredentialSession by section, turns its
 * headers into sorted --config options placed between the command name and the caller's arguments,
 * and reports a success, authentication-failure or other outcome back to the session when the
 * process ends. execute and readVersion are synchronized, so one instance runs one of them at a
 * time; detectVersion parses the --version banner.
 */
package norterex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import org.eclipse.jgit.util.io.NullOutputStream;
import org.jetbrains.annotations.NotNull;

public class HgExecutable extends ExternalExecutable {
    private final ExecutableListener listener;
    private final ConfigProvider configProvider;

    public HgExecutable(File hg, @NotNull DetailsSettings preferences, @NotNull ConfigProvider configProvider) {
        this(hg, preferences, configProvider, ExecutableListener.NONE);
    }

    public HgExecutable(File hg, @NotNull DetailsSettings preferences, @NotNull ConfigProvider configProvider, @NotNull ExecutableListener listener) {
        super(hg, preferences);
        this.listener = listener;
        this.configProvider = configProvider;
    }

    @Override
    protected String detectVersion() {
        // E.g. a first line "mercurial distributed scm (version a.b)" yields "a.b", the text after
        // the last space minus the closing parenthesis; any other banner yields null.
        String lowerCase = readVersion().toLowerCase();
        if (!lowerCase.startsWith("mercurial distributed scm")) {
            return null;
        }
        // the version is the last word of the first line, inside the closing parenthesis
        String str = (String) Strings.split(lowerCase, "\n", false).get(0);
        if (!str.endsWith(")")) {
            return null;
        }
        return str.substring(str.lastIndexOf(" ") + 1, str.length() - 1);
    }

    public synchronized int execute(@NotNull String command, File workDir, @NotNull OutputStream stdout,
                                    @NotNull OutputStream stderr, @NotNull InputStream stdin, String configSection, CancelCheck cancel, String... args) throws CommandException, AppException, HgNotConfiguredException {
        if (!isConfigured()) {
            throw new HgNotConfiguredException();
        }
        this.listener.onExecute(this);
        CredentialSession session = this.configProvider.getConfig(configSection);
        List<String> arrayList = new ArrayList<String>();
        arrayList.add(getExecutable().getAbsolutePath());
        arrayList.add(command);
        addConfigArgs(arrayList, session);
        arrayList.addAll(Arrays.asList(args));
        // A null cancel check stays null and is not wrapped by the session.
        if (cancel != null) {
            cancel = session.authenticate(cancel);
        }
        // Stays failure_other if the run throws, and the finally still reports it.
        TaskOutcome taskOutcome = TaskOutcome.failure_other;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // stderr goes both to the caller and to a buffer that is scanned afterwards for the
            // authentication failure text.
            int exitCode = ProcessRunner.run(arrayList, buildEnvironment(null), "hg " + command, workDir, stdout, new DuplicatingOutputStream(stderr, byteArrayOutputStream), stdin, null, cancel, getPreferences());
            if (exitCode == 0) {
                taskOutcome = TaskOutcome.success;
            } else if (new String(byteArrayOutputStream.toByteArray()).toLowerCase().contains("fatal: authentication failed")) {
                taskOutcome = TaskOutcome.failure_authentication;
            }
            return exitCode;
        } finally {
            session.setOutcome(taskOutcome);
        }
    }

    @SneakyThrows
    private synchronized String readVersion() {
        if (!isConfigured()) {
            throw new HgNotConfiguredException();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // stdout is captured, stderr discarded and stdin empty, and the process runs in the
        // executable's own directory.
        ProcessRunner.run(Arrays.asList(new String[]{getExecutable().getAbsolutePath(), "--version"}), buildEnvironment(null), "hg --version", getExecutable().getParentFile(), byteArrayOutputStream, NullOutputStream.INSTANCE, EmptyInputStream.INSTANCE, null, null, getPreferences());
        return byteArrayOutputStream.toString().trim();
    }

    /**
     * Keys are sorted so the option order is stable; e.g. headers {b=2, a=1} add --config a=1
     * --config b=2.
     */
    private static void addConfigArgs(List<String> args, CredentialSession session) {
        Map<String, String> headers = session.getHeaders();
        List<String> arrayList = new ArrayList<String>(headers.keySet());
        Collections.sort(arrayList);
        for (String str : arrayList) {
            args.add("--config");
            args.add(str + "=" + headers.get(str));
        }
    }

    @NotNull
    private static Map buildEnvironment(CredentialSession session) {
        Map hashMap = new HashMap();
        if (session != null) {
            hashMap.putAll(session.getHeaders());
        }
        if (Platform.needsHomeVariable()) {
            hashMap.put("HOME", Settings.HOME_DIRECTORY);
        }
        hashMap.put("LC_ALL", "C");
        return hashMap;
    }
}
