/*
 * A command over a CommandTarget that is valid only while the target has a selected item. Running
 * it passes ControlFinder.find two things: a name that the subclass derives from the selected
 * item's revision, and the display kept from construction.
 */
package norterex;

import org.eclipse.swt.widgets.Display;

abstract class AbstractItemFilter extends Command<CommandTarget> {

  private final Display display;

  public AbstractItemFilter(final String label, final CommandTarget target, final Display display) {

    super(target);

    this.display = display;

    setName(label);
  }

  @Override
  protected boolean isValid(final CommandTarget target) {

    if (target == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    return super.isValid(target) && target.getSelectedItem() != null;
  }

  protected void execute(final CommandTarget target) {

    if (target == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    // The selected item must be a NodeWrapper, or this cast throws ClassCastException.
    ControlFinder.find(nameOf(((NodeWrapper) Assertions.notNull(target.getSelectedItem())).getRevision()), display);
  }

  /**
   * Subclasses pick which name of the revision is searched for.
   */
  protected abstract String nameOf(final ChangesetInfo2 revision);

  /**
   * Both untyped overloads cast their argument to CommandTarget, so a source of any other type
   * throws ClassCastException.
   */
  @Override
  protected void execute(final Object source) {
    execute((CommandTarget) source);
  }

  @Override
  protected boolean isValid(final Object source) {
    return isValid((CommandTarget) source);
  }
}
