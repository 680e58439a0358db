package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An action bound at construction to one context object. Its enabled state follows canRun for
 * that context, and performing it executes on the context. Registered on a listener source, it
 * recomputes its enabled state on every change.
 */
public abstract class ActionBase<T> extends BaseAction implements Listener2 {

  @NotNull
  private final T context;

  protected ActionBase(@NotNull T context) {
    if (context == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.context = context;
  }

  @NotNull
  protected final T getContext() {
    return context;
  }

  /**
   * Every context is applicable here; subclasses add their own conditions on top.
   */
  protected boolean isApplicable(@NotNull T context) {
    return true;
  }

  /**
   * The action is enabled exactly when it is applicable, unless a subclass says otherwise.
   */
  protected boolean canRun(@NotNull T context) {
    return isApplicable(context);
  }

  protected abstract void execute(@NotNull T context);

  @Override
  protected final boolean canEnable() {
    return canRun(context);
  }

  @Override
  protected final void performAction() {
    execute(context);
  }

  /**
   * The context has changed: the enabled state is computed again.
   */
  public void onChanged() {
    updateEnabled();
  }
}
