/*
 * Immutable wrapper for a branch name string. Equality and hash code depend on the text alone, and
 * an object is equal only to another object of exactly the class BranchName.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class BranchName implements TextSource2 {
    private final String name;

    public BranchName(@NotNull String name) {
        this.name = name;
    }

    public boolean equals(Object other) {
        // Comparing getClass instead of using instanceof rejects subclasses, so equals stays
        // symmetric.
        if (other != null && other.getClass() == BranchName.class) {
            BranchName branchName = (BranchName) other;

            return this.name.equals(branchName.name);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.name.hashCode();
    }

    public String getText() {
        String name = this.name;
        // Throws if the stored name is null; getBranchName returns the same field without this
        // check.
        if (name == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return name;
    }

    @NotNull
    public String getBranchName() {
        String name = this.name;

        return name;
    }
}
