/*
 * Adapts ProgressSink callbacks to three targets: the bar and message of a ProgressReporter, a
 * CancelCheck that is polled on request, and a byte counter.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class ProgressReporter2 implements ProgressSink {

    @NotNull private final ProgressReporter progress;
    @NotNull private final CancelCheck cancellation;
    @NotNull private final ProgressListener counter;

    public ProgressReporter2(@NotNull ProgressReporter progress, @NotNull CancelCheck cancellation, @NotNull ProgressListener counter) {
        this.progress = progress;
        this.cancellation = cancellation;
        this.counter = counter;
    }

    @Override
    public void onProgress(double percent) {
        // The value is read as a fraction scaled to 10000 steps: 1.0 fills the bar and 0.25 gives
        // 2500 of 10000.
        progress.setProgress((int)(percent * 10000), 10000L);
    }

    @Override
    public void onStatus(long revision, String path, boolean httpStorage, StatusKind status, long byteCount) {
        // Change kinds set a message from status.describe(path). Receiving kinds set a "Receiving"
        // message. Any other status leaves the message as it was.
        if (status == StatusKind.MOVED || status == StatusKind.MODIFIED ||
                status == StatusKind.ADDED || status == StatusKind.DELETED ||
                status == StatusKind.REPLACED|| status == StatusKind.COPIED ||
                status == StatusKind.PROPERTY_CHANGED || status == StatusKind.SKIPPED ||
                status == StatusKind.CONFLICTED) {
            progress.setMessage("Revision " + revision + ": " + status.describe(path));
        }
        if (status == StatusKind.RECEIVING_PROPERTIES || status == StatusKind.RECEIVING_DELTA ||
                status == StatusKind.RECEIVING_FILE || status == StatusKind.RECEIVING_FILE) {
            progress.setMessage("Revision " + revision + ": " +  "Receiving " + path);
        }
        // Bytes are counted for every status, including those that change no message.
        counter.update(byteCount);
    }

    @Override
    public void checkCancelled() throws CancelledException2 {
        // Cancellation is noticed only when the caller polls here; it becomes a
        // CancelledException2.
        if (cancellation.isCancelled()) {
            throw new CancelledException2("Operation cancelled.");
        }
    }

}
