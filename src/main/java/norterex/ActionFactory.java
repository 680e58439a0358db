/*
 * A Logs job whose execute step checks its three arguments for null and then returns the consumer
 * that the owning ChangesPanel builds for the stored enabled flag. It does no other work.
 */
package norterex;

class ActionFactory extends Logs {

  final ChangesPanel owner;

  final boolean enabled;

  ActionFactory(final ChangesPanel owner, final ShellSource source, final boolean enabled) {

    super(source);

    this.owner = owner;

    this.enabled = enabled;
  }

  @Override
  protected ShellConsumer execute(final ProgressReporter progressReporter, final CancelCheck cancelCheck, final ProgressMonitor monitor) {

    if (progressReporter == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    if (cancelCheck == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

    if (monitor == null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

    return owner.createConsumer(enabled);
  }
}
