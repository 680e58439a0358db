/*
 * Builds a MessageDialog with no first argument, a fixed page address and the title "Open
 * Browser", and rejects a null ProgressMonitor.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class CommunityPageAction extends MessageDialog {
    public CommunityPageAction(@NotNull ProgressMonitor listener) {
        super(null, "http://www.vendor.example/product/community.html", "Open Browser", listener);
        if (listener == null) {
            throw new IllegalArgumentException("listener");
        }
    }
}
