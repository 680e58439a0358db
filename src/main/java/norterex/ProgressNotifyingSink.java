/*
 * FileTypeInfo wrapper that writes through its delegate and then reports a FILE change for the
 * descriptor's directory to a Watcher. getSink is passed straight to the delegate.
 */
package norterex;

import java.io.IOException;
import java.util.Collections;

public final class ProgressNotifyingSink implements FileTypeInfo {
    private final FileTypeInfo delegate;
    private final Watcher notifier;
    private final FileSource descriptor;

    public ProgressNotifyingSink(FileTypeInfo delegate, Watcher notifier, FileSource descriptor) {
        this.delegate = delegate;
        this.notifier = notifier;
        this.descriptor = descriptor;
    }

    public LineSeparatorProvider getSink() {
        return this.delegate.getSink();
    }

    public void write(OutputTarget output, LineSeparator lineSeparator) throws IOException {
        if (output == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else {
            // If the delegate's write throws, no change is reported, because the exception leaves
            // before the notifier is called.
            this.delegate.write(output, lineSeparator);
            this.notifier.handleChanges(Collections.singleton(new WatchedChange(this.descriptor.getDirectory(), RefreshKind.FILE)));
            this.notifier.isPending();
        }
    }
}
