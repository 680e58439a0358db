package norterex;

/**
 * The lane a graph line runs in; lines of a row are ordered by it.
 */
public final class LaneKey {
    private final int order;

    public LaneKey(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public String toString() {
        return String.valueOf(order);
    }
}
