package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the feedback page in the browser. The browser is launched from the given queue, so the
 * action returns at once.
 */
public final class FeedbackDialog extends BaseAction {
    private final DetailsSettings executor;

    public FeedbackDialog(@NotNull DetailsSettings executor) {
        super();
        if (executor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.executor = executor;
    }

    @Override
    protected void performAction() {
        executor.execute(new Runnable() {
            public void run() {
                BrowserLauncher.open("http://www.vendor.example/product/feedback.html");
            }
        });
    }
}
