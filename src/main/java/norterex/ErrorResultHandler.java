/*
 * Shell callback that ListLoadTask builds when loading fails; accept shows the captured error
 * through ErrorReporter, passing false and the monitor it is given.
 */
package norterex;

class ErrorResultHandler implements ShellConsumer {
    final BaseAppException error;
    final ListLoadTask loader;

    ErrorResultHandler(ListLoadTask loadTask, BaseAppException error){
        this.loader = loadTask;
        this.error = error;
    }

    public void accept(ProgressMonitor context) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        ErrorReporter.showError(error, false, context);
    }
}
