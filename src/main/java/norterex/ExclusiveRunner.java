/*
 * A hook that runs the Git precondition check before a command, guarded by a flag shared by all
 * Git clients from AppContext. After a successful check the flag stays cleared, so no later
 * command repeats it. On failure it shows the error if a progress monitor exists, queues
 * ReloadTask3 to set the flag again, and aborts with AppException.
 */
package norterex;

final class ExclusiveRunner
        implements GitCommandHook
{
    final Flag lock;
    final Callback reloader;
    final ProgressMonitor callback;

    public ExclusiveRunner( Flag lock, Callback reloader, ProgressMonitor callback ) {
        super();

        this.lock = lock;
        this.reloader = reloader;
        this.callback = callback;
    }

    public void beforeRun( GitClient git ) throws AppException {
        // The test and the clear happen together under the lock, so only one concurrent caller
        // runs the check.
        synchronized( lock ) {
            if( !lock.isSet() ) {
                return;
            }
            lock.clear();
        }

        try {
            GitPreconditions.check( git, callback );
        } catch( final BaseAppException e ) {
            if( callback != null ) {
                ErrorReporter.showError( e, true, callback );
            }

            // Re-arm the check and notify the callback on the UI thread
            SwtThread.runAsync( new ReloadTask3( this ) );

            throw new AppException();
        }
    }
}
