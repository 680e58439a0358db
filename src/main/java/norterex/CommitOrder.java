/*
 * Gives commits a total order, first by timestamp and then by a sequence number. Instances come
 * only from next, which derives each value from the previous one so that a chain never runs
 * backwards.
 */
package norterex;

final class CommitOrder implements Comparable {
    private final long timestamp;
    private final int sequence;

    public static CommitOrder next(final long time, final CommitOrder previous) {
        if (previous == null) {
            return new CommitOrder(time, 0);
        }
        if (time > previous.timestamp) {
            return new CommitOrder(time, 0);
        }
        // A time no later than the previous one keeps the previous timestamp and bumps the
        // sequence: previous (1000, 0) with time 900 gives (1000, 1).
        return new CommitOrder(previous.timestamp, previous.sequence + 1);
    }

    private CommitOrder(final long time, final int count) {
        timestamp = time;
        sequence = count;
    }

    public int compare(final CommitOrder other) {
        int x = ObjectUtils.compare(timestamp, other.timestamp);
        if (x != 0) {
            return x;
        }

        x = ObjectUtils.compare(sequence, other.sequence);
        return x;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }

        final CommitOrder o2 = (CommitOrder) o;
        return timestamp == o2.timestamp && sequence == o2.sequence;
    }

    @Override
    public int hashCode() {
        return new Long(timestamp).hashCode();
    }

    @Override
    public int compareTo(final Object o) {
        return compare((CommitOrder) o);
    }
}
