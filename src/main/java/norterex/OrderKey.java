package norterex;

/**
 * Key that orders by a fixed number; keys with the same number are equal.
 */
final class OrderKey implements Comparable {
    private final int order;

    public OrderKey(final int order) {
        this.order = order;
    }

    @Override
    public int compareTo(final Object o) {
        return ObjectUtils.compare(order, ((OrderKey) o).order);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        return order == ((OrderKey) o).order;
    }

    @Override
    public int hashCode() {
        return order;
    }
}
