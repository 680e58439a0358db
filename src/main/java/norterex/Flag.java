package norterex;

/**
 * A boolean that is set and cleared from several threads. Callers that test and clear it in one
 * step synchronize on the flag itself.
 */
final class Flag
{
    private boolean set;

    Flag( boolean set ) {
        super();

        this.set = set;
    }

    public synchronized boolean isSet() {
        return set;
    }

    public synchronized void set() {
        set = true;
    }

    public synchronized void clear() {
        set = false;
    }
}
