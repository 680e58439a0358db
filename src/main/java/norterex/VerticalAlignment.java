/*
 * A fixed set of two alignments, each with a label and an int code. The private constructor keeps
 * any other instances from being made, so the constants can be compared by identity. toString
 * returns the label and getValue the code.
 */
package norterex;

public final class VerticalAlignment {

    public static final VerticalAlignment CENTER_TOP = new VerticalAlignment("center-top", 1);
    public static final VerticalAlignment CENTER_BOTTOM = new VerticalAlignment("center-bottom", 2);

    private final String label;
    private final int value;

    private VerticalAlignment(final String label, final int value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public String toString() {
        return label;
    }

    public int getValue() {
        return value;
    }
}
