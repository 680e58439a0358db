/*
 * Immutable start and end range with a mutable next link, so two spans can point at each other as
 * a pair. Its length is end minus start, so 3 to 8 gives 5.
 */
package norterex;

public final class Span {
    private final int start;
    private final int end;
    private Span next;

    public Span(int start, int end) {
        this.start = start;
        this.end = end;
    }

    // Links both spans to each other.
    public void link(Span other) {
        if (other == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Any earlier partner of either span keeps its old link, and linking a span to itself
            // makes it its own next.
            this.next = other;
            other.next = this;
        }
    }

    public int getStart() {
        return this.start;
    }

    public int getEnd() {
        return this.end;
    }

    public int length() {
        return this.end - this.start;
    }

    public Span getNext() {
        return this.next;
    }
}
