/*
 * Adapts hg4j progress calls to a ProgressReporter, adding up ticks against the total given to
 * start; e.g. start(4) and then worked(1) twice reports 2 of 4.
 */
package norterex;

import org.tmatesoft.hg.util.ProgressSupport;

public class ProgressReporter3 implements ProgressSupport {
    private final ProgressReporter listener;
    private int total;
    private int tickCount;

    public ProgressReporter3(ProgressReporter listener) {
        this.listener = listener;
    }

    public void start(int totalUnits) {
        this.total = totalUnits;
        listener.setProgress(0L, 1L);
    }

    public void worked(int ticks) {
        tickCount += ticks;
        listener.setProgress(tickCount, total);
    }

    public void done() {
        listener.setProgress(1L, 1L);
    }
}
