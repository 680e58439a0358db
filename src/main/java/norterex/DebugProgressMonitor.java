/*
 * Progress wrapper that forwards every update, then throws if the done-to-total ratio has dropped
 * below the previous one.
 */
package norterex;

final class DebugProgressMonitor implements ProgressReporter {

    private long lastDone;
    private long lastTotal;
    final ProgressReporter delegate;

    DebugProgressMonitor(ProgressReporter progressMonitor) {
        delegate = progressMonitor;
        lastTotal = 1;
    }

    public void setProgress(long done, long total) {
        delegate.setProgress(done, total);

        // The ratios are compared by cross-multiplying. Example: 5 of 20 after 3 of 10 gives 50 <
        // 60, which throws; the delegate has already received the update.
        if (done * lastTotal < lastDone * total) {
            throw new CgRuntimeException();
        }

        lastDone = done;
        lastTotal = total;
    }

    public void setMessage(String message) {
        delegate.setMessage(message);
    }
}
