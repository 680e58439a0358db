package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An action bound to a model. It is enabled while checkApplicable accepts the model, and performing
 * it runs it on the model. Registered on the model, it recomputes its enabled state on every change.
 */
public abstract class ModelCommand<M> extends BaseAction implements Listener2 {

    @NotNull
    private final M model;
    @NotNull
    private final CommandRule context;

    protected ModelCommand(@NotNull M model, @NotNull CommandRule context) {
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.model = model;
        this.context = context;
    }

    @NotNull
    protected final CommandRule getContext() {
        return context;
    }

    /**
     * Every model is applicable here; subclasses add their own conditions on top.
     */
    protected boolean checkApplicable(@NotNull M model) {
        return true;
    }

    protected abstract void runOn(@NotNull M model);

    @Override
    protected final boolean canEnable() {
        return checkApplicable(model);
    }

    @Override
    protected final void performAction() {
        runOn(model);
    }

    /**
     * The model has changed: the enabled state is computed again.
     */
    public void onChanged() {
        updateEnabled();
    }
}
