/*
 * Runs a git command in-process and returns its exit code with its trimmed standard output and
 * error text. run takes the command name from the first setting and passes the rest as arguments.
 * It borrows a connection for the given directory through openRepository and hands it back through
 * releaseRepository in the finally block. Commands in the read-only set write to the null log
 * instead of the command log.
 */
package norterex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class GitCommandRunner extends AbstractCommandRunner {

    /**
     * Commands whose output is kept out of the command log.
     */
    private final static Set readOnlyCommands = new HashSet();

    static {
        readOnlyCommands.add("config");
        readOnlyCommands.add("diff-files");
        readOnlyCommands.add("diff-index");
    }

    private final RepoConnection repository;
    private final RepositoryFilter repositoryFactory;
    private final CommandLog environment;

    public GitCommandRunner(RepoConnection repository, RepositoryFilter repositoryFactory, CommandLog environment) {
        this.repository = repository;
        this.repositoryFactory = repositoryFactory;
        this.environment = environment;
    }

    @NotNull
    @Override
    public CommandDefaults getDefaults() {
        return CommandDefaults.create();
    }

    @NotNull
    @Override
    public CommandResult run(File command, List settings) throws DcommitException {
        // The command name must be present; for example, ["config", "--get", "x"] runs config with
        // the arguments ["--get", "x"].
        Assertions.check(settings.size() >= 1);
        String cmd = (String)settings.get(0);
        final boolean readonly = readOnlyCommands.contains(cmd);

        List subSettings = settings.subList(1, settings.size());
        RepoConnection connection = openRepository(command);

        try {
            final CommandLog commandLog = readonly ? CommandLog.NULL_LOG : environment;
            DefaultCommandStreams streams = new DefaultCommandStreams(commandLog);

            ByteArrayOutputStream redirectedOutput = new ByteArrayOutputStream();
            ByteArrayOutputStream redirectedError = new ByteArrayOutputStream();
            // Each stream writes to the log stream and to its buffer, so the text is both logged
            // and returned.
            DuplicatingOutputStream standardOutput = new DuplicatingOutputStream(streams.getOutputStream(), redirectedOutput);
            DuplicatingOutputStream standardError = new DuplicatingOutputStream(streams.getErrorStream(), redirectedError);
            InputStream standardInput = streams.getInputStream();

            String[] args = (String[])subSettings.toArray(new String[subSettings.size()]);
            int result = connection.getEngine().runGit(cmd, connection.getDirectory(), standardOutput, standardError, standardInput, null, CancelCheck.NONE, args);
            // The bytes are decoded with the platform default charset and trimmed of surrounding
            // whitespace.
            String output = new String(redirectedOutput.toByteArray()).trim();
            String errorMessage = new String(redirectedError.toByteArray()).trim();
            return new CommandResult(result, output, errorMessage);
        } catch (RuntimeException e) {
            // Unchecked exceptions pass through unwrapped, ahead of the general catch below.
            throw e;
        } catch (Exception e) {
            // BaseAppException (runGit passes it on undeclared) becomes DcommitException, the only
            // checked exception run declares.
            throw DcommitException.wrap(e);
        } finally {
            releaseRepository(connection);
        }
    }

    private void releaseRepository(RepoConnection repository) {
        // The held connection is shared and stays open; only connections opened for another
        // directory are closed.
        if (repository == this.repository) {
            return;
        }
        repository.close();
    }

    private RepoConnection openRepository(File dir) {
        // The held connection is reused only for an equal directory; any other directory opens a
        // new connection, which the caller must release.
        if (dir.equals(repository.getDirectory())) {
            return repository;
        }
        RepositoryPath location = new LocalRepositoryPath(dir);
        return repositoryFactory.open(location);
    }

}
