/*
 * Holds either a first ref with its name, or a second ref, a third ref or both with their names;
 * the constructor asserts that the first never appears with the others and that every present ref
 * has a name. Iterating yields one LanePair per present ref, in one of four shapes: first alone,
 * second alone, third alone, or second then third. The four is-methods test exactly those shapes.
 */
package norterex;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public final class RefPair implements Iterable {

    private final RefItem first;

    private final RefItem second;

    private final RefItem third;

    private final String firstName;

    private final String secondName;

    private final String thirdName;

    /**
     * Shortcut for the first-only shape; its null checks follow the delegated call because
     * this(...) must come first.
     */
    public RefPair(final RefItem first, final String firstName) {
        this(first, firstName, null, null, null, null);
        if (first == null) { throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); }
        if (firstName == null) { throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null"); }
    }

    public RefPair(final RefItem first, final String firstName, final RefItem second, final String secondName, final RefItem third, final String thirdName) {
        // Example: (f, "n", s, "x", null, null) fails because second is set beside first; (null,
        // null, s, "x", null, null) passes as second-only.
        if (first != null) {
            Assertions.assertNotNull(firstName);
            Assertions.assertTrue(second == null && third == null);
        } else {
            // Without a first ref at least one of second and third is required.
            Assertions.assertTrue(second != null || third != null);
            if (second != null) {
                Assertions.assertNotNull(secondName);
            }
            if (third != null) {
                Assertions.assertNotNull(thirdName);
            }
        }
        this.first = first;
        this.second = second;
        this.third = third;
        this.firstName = firstName;
        this.secondName = secondName;
        this.thirdName = thirdName;
    }

    @Override
    public Iterator iterator() {
        Iterator result;
        if (this.first != null) {
            result = Collections.singletonList(createPair(this.first, this.firstName)).iterator();
            if (result != null) {
                return result;
            }
        } else if (this.third == null) {
            result = Collections.singletonList(createPair(this.second, this.secondName)).iterator();
            if (result != null) {
                return result;
            }
        } else if (this.second == null) {
            result = Collections.singletonList(createPair(this.third, this.thirdName)).iterator();
            if (result != null) {
                return result;
            }
        } else {
            // Second precedes third in the two-ref shape.
            final LanePair two;
            two = createPair(this.second, this.secondName);
            final LanePair three;
            three = createPair(this.third, this.thirdName);
            result = Arrays.asList(two, three).iterator();
            if (result != null) {
                return result;
            }
        }
        throw new IllegalStateException("@NotNull method must not return null");
    }

    public RefItem getFirst() {
        return this.first;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public RefItem getSecond() {
        return this.second;
    }

    public String getSecondName() {
        return this.secondName;
    }

    public RefItem getThird() {
        return this.third;
    }

    public String getThirdName() {
        return this.thirdName;
    }

    /**
     * These four checks match the iterator's four branches one to one.
     */
    public boolean isOnlyFirst() {
        return this.first != null && this.second == null && this.third == null;
    }

    public boolean isOnlySecond() {
        return this.first == null && this.second != null && this.third == null;
    }

    public boolean isOnlyThird() {
        return this.first == null && this.second == null && this.third != null;
    }

    public boolean isSecondAndThird() {
        return this.first == null && this.second != null && this.third != null;
    }

    /**
     * Both arguments must be non-null, which the constructor asserts for every ref that is
     * present.
     */
    private static LanePair createPair(final Object obj, final Object name) {
        if (obj == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (name == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        final LanePair result;
        result = new LanePair(obj, name);
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

}
