/*
 * Model filter that, each time it is executed, ignores the passed model and calls the listener
 * with the stored panel.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class RepositoryObserver extends ModelBasedFilter {
    private final ProjectPanel handler;
    private final RepositoryListener listener;

    public RepositoryObserver(ProjectPanel handler, ChangesModel model, RepositoryListener listener) {
        super(model);
        if (handler == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (model == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.handler = handler;
        this.listener = listener;

        // Comes after both fields are set, since execute reads them and the model may run this
        // filter during the call.
        model.addAndRun(this);
    }

    protected void execute(@NotNull Object model) {
        // The argument is only null-checked; its contents are not inspected.
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        listener.onChange(handler);
    }
}
