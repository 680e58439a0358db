package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A command over a set of repository roots; it opens a context per repository through the
 * given factory.
 */
public interface MultiRootCommand<T> {

    @NotNull
    Set getRoots();

    ShellConsumer execute(T factory, CommandOptions options, ResultSink sink, ProgressReporter reporter, CancelCheck check) throws BaseAppException;
}
