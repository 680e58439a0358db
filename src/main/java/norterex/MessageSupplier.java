package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Supplies a commit message taken from the remote's message template.
 */
public interface MessageSupplier {

    /**
     * Whether there is a remote to ask; getMessageFromTemplate may only be called when true.
     */
    boolean hasRemote();

    /**
     * The template message, or null while it is not available.
     */
    @Nullable
    String getMessageFromTemplate(@NotNull ProgressMonitor pm);
}
