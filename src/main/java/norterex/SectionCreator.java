package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Adds the section a command writes into to an output pane; run on the SWT thread.
 */
final class SectionCreator implements Supplier {
  @NotNull
  final OutputToolBar owner;
  @NotNull
  final JobLabel task;

  SectionCreator(@NotNull OutputToolBar owner, @NotNull JobLabel task) {
    this.owner = owner;
    this.task = task;
  }

  public Object get() {
    return owner.registry.addSection();
  }
}
