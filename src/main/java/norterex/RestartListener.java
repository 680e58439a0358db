/*
 * Registers itself on a restartable when constructed and, on execute, tells the owning listener
 * that the mode changed to RESTART.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class RestartListener extends ActionBase<Restartable> {
  private final LogModeListener owner;

  RestartListener(@NotNull Restartable restartable, @NotNull LogModeListener listener) {
    super(restartable);
    this.owner = listener;
    // owner is assigned before addListener, so a callback fired during registration already has
    // it.
    restartable.addListener(this);
  }

  protected void execute(@NotNull Restartable restartable) {
    this.owner.onModeChanged(RefreshMode.RESTART);
  }
}
