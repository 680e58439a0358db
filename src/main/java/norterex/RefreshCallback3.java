/*
 * Completes the loader's view once the whole ref load has finished; RefLoader returns it for the
 * shell to run.
 */
package norterex;

class RefreshCallback3 implements ShellConsumer {

   final RefLoader owner;

   RefreshCallback3(final RefLoader refloader) {
      owner = refloader;
   }

   public void accept(final ProgressMonitor monitor) {
      if (monitor == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      owner.view.complete();
   }

}
