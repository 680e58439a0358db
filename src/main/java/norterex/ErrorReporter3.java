/*
 * Shows a stored load error through ErrorReporter on the given progress monitor. RefLoader.execute
 * hands it to the shell when a BaseAppException escapes the load.
 */
package norterex;

class ErrorReporter3 implements ShellConsumer {

   final BaseAppException error;
   final RefLoader owner;

   ErrorReporter3(final RefLoader refLoader, final BaseAppException error) {
      owner = refLoader;
      this.error = error;
   }

   public void accept(final ProgressMonitor monitor) {
      if (monitor == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      ErrorReporter.showError(error, false, monitor);
   }

}
