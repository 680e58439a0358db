/*
 * Immutable pair of a label and a file location; both must be non-null when the object is built.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class LabelledLocation {
    private final Label2 label;
    private final FilePath location;

    public LabelledLocation(Label2 label, FilePath location) {
        if (label == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else if (location == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        else {
            this.label = label;
            this.location = location;
        }
    }

    @NotNull
    public Label2 getLabel() {
        Label2 label = this.label;
        // Cannot be null after the constructor's checks; the test keeps the getter's @NotNull
        // contract explicit.
        if (label == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else {
            return label;
        }
    }

    @NotNull
    public FilePath getLocation() {
        FilePath location = this.location;
        // Like the label, the location was checked at construction, so this branch only guards the
        // @NotNull return.
        if (location == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else {
            return location;
        }
    }
}
