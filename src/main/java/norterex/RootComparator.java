/*
 * Orders repositories by name through ObjectUtils.compare; ProjectStateItem uses it to sort the
 * roots it lists.
 */
package norterex;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/**
 * Sorts repositories by name.
 */
class RootComparator implements Comparator {

    final ProjectStateItem presenter;

    RootComparator(ProjectStateItem presenter) {
        this.presenter = presenter;
    }

    public int compareRoots(@NotNull GitRepository rootA, @NotNull GitRepository rootB) {
        return ObjectUtils.compare(rootA.getName(), rootB.getName());
    }

    public int compare(Object o1, Object o2) {
        // Casts both arguments, so items that are not GitRepository throw ClassCastException.
        return compareRoots((GitRepository) o1, (GitRepository) o2);
    }
}
