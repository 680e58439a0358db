package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A status to compute again, leaving out the given root nodes and files. Computing it may give the
 * request itself back when nothing changed.
 */
public class StatusRequest extends ComputedStatus {
    @NotNull
    private final List skippedRoots;
    @NotNull
    private final List skippedFiles;

    public StatusRequest(@NotNull FileStatusNode root, @NotNull List files, @NotNull List nodes,
                         @NotNull List skippedRoots, @NotNull List skippedFiles) {
        super(root, files, nodes);
        this.skippedRoots = skippedRoots;
        this.skippedFiles = skippedFiles;
    }

    @NotNull
    public List getSkippedRoots() {
        return skippedRoots;
    }

    @NotNull
    public List getSkippedFiles() {
        return skippedFiles;
    }
}
