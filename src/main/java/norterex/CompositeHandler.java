/*
 * Combines several Logs handlers into one. execute runs each child handler in list order, with one
 * ProgressIterator over the children acting as the progress reporter for each child. It collects
 * every non-null ShellConsumer the children return into a CompositeConsumer owned by this handler.
 * A child that returns null contributes nothing.
 */
package norterex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CompositeHandler extends Logs {

    private final List<Logs> handlers;

    public CompositeHandler(@NotNull ShellSource source, Logs... handlers) {
        super(source);
        // Arrays.asList wraps the varargs array as a fixed-size list, so the set of children
        // cannot grow or shrink after construction.
        this.handlers = Arrays.asList(handlers);
    }

    @Override
    protected ShellConsumer execute(@NotNull ProgressReporter progressReporter, @NotNull CancelCheck cancelCheck, @NotNull ProgressMonitor context)
            throws CancelledException, BaseAppException
    {
        List<ShellConsumer> regexes = new ArrayList<ShellConsumer>();

        ProgressIterator keeperIterator = new ProgressIterator(this.handlers, progressReporter);
        while (keeperIterator.hasNext()) {
            Logs keeper = (Logs)keeperIterator.next();
            ShellConsumer matchRegexProvider = keeper.execute(keeperIterator, cancelCheck, context);
            if (matchRegexProvider != null) {
                regexes.add(matchRegexProvider);
            }
        }

        return new CompositeConsumer(this, regexes);
    }
}
