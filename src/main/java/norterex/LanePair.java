package norterex;

/**
 * Two values held together; either may be null. The values are kept as given, not copied.
 */
public final class LanePair<A, B> {
    private final A first;
    private final B second;

    public LanePair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return this.first;
    }

    public B getSecond() {
        return this.second;
    }
}
