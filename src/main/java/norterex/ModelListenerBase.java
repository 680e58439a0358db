package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An action bound to a model; subclasses register it on the model, so its enabled state follows
 * the model's changes.
 */
public abstract class ModelListenerBase<M> extends ActionBase<M> {

  @NotNull
  private final ListenerContext context;

  protected ModelListenerBase(@NotNull M model, @NotNull ListenerContext context) {
    super(model);
    if (context == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.context = context;
  }
}
