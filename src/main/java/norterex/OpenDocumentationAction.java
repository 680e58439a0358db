/*
 * Action that opens quick-start-guide.pdf in a documentation directory by running the "open"
 * command, then passes the started process and the callback to ProcessStreamPumper.consume. The
 * action is enabled only when a directory was supplied.
 */
package norterex;

import java.io.File;
import java.io.IOException;

public final class OpenDocumentationAction extends BaseAction {
    private static final Logger3 log;
    private final File docDir;
    private final DetailsSettings callback;

    public OpenDocumentationAction(final File aDocDir, final DetailsSettings aCallback) {
        super();
        if (aCallback == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.docDir = aDocDir;
        this.callback = aCallback;
        // Called after the fields are set, because canEnable reads docDir.
        this.updateEnabled();
    }

    @Override
    protected void performAction() {
        final String path = new File(this.docDir, "quick-start-guide.pdf").getAbsolutePath();
        OpenDocumentationAction.log.info("trying to open " + path);
        try {
            // The array form of exec passes the path as one argument, so spaces in it are not
            // split.
            final Process process = Runtime.getRuntime().exec(new String[] { "open", path });
            ProcessStreamPumper.consume(process, this.callback);
        }
        catch (IOException ex) {
            // A failure to start the command is only logged; the action shows nothing to the user.
            OpenDocumentationAction.log.error("could not open the documentation file " + path, ex);
        }
    }

    @Override
    protected boolean canEnable() {
        return super.canEnable() && this.docDir != null;
    }

    static {
        log = LoggerFactory.getLogger("norterex.action.openDocumentation");
    }
}
