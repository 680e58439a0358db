package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens a web page in the browser. The name may be null when the action's menu entry gives it.
 */
public class MessageDialog extends BaseAction {
    private final String url;

    public MessageDialog(@Nullable String name, @NotNull String url, @Nullable String toolTip, @NotNull ProgressMonitor monitor) {
        super(name);
        this.url = url;
        setToolTip(toolTip);
    }

    @Override
    protected void performAction() {
        BrowserLauncher.open(url);
    }
}
