package norterex;

/**
 * Counts nested busy periods; active while at least one is open. Safe to use from any thread.
 */
final class BusyCounter {

    private int count;

    public synchronized void enter() {
        count++;
    }

    /**
     * Must follow a matching enter.
     */
    public synchronized void exit() {
        Assertions.assertTrue(count > 0);
        count--;
    }

    public synchronized boolean isActive() {
        return count > 0;
    }
}
