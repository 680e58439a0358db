/*
 * Action base that applies only when its context is an ObservableToggle that is currently
 * disabled; subclasses may override isDisabled.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class DisabledOnlyFilter
    extends ActionBase {
  public DisabledOnlyFilter(@NotNull final ObservableToggle toggle) {
    super(toggle);
  }

  protected boolean isDisabled(@NotNull final ObservableToggle toggle) {
    return !toggle.getEnabled();
  }

  /**
   * The context must be an ObservableToggle; any other type fails the cast.
   */
  @Override
  protected boolean isApplicable(final Object context) {
    return isDisabled((ObservableToggle) context);
  }
}
