/*
 * An action that, when performed, passes its project panel to the clone listener's onChange. The
 * constructor rejects each null argument with IllegalArgumentException before storing anything.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Hands the panel to the clone listener, which clones a repository into the panel's project.
 */
public final class OpenFileAction extends BaseAction {
    private final ProjectPanel handler;
    private final CloneListener listener;

    public OpenFileAction(@NotNull ProjectPanel handler, @NotNull ChangesModel model, @NotNull CloneListener listener) {
        if (handler == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The model is checked here but kept in no field.
        if (model == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    protected void performAction() {
        // The panel and listener are fixed at construction, so every run notifies the same
        // listener with the same panel.
        listener.onChange(handler);
    }
}
