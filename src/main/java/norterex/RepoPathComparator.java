/*
 * Orders repository paths by comparing the results of getDirectory; compare casts both arguments
 * to RepositoryPath, so other element types throw ClassCastException.
 */
package norterex;

import java.util.Comparator;

class RepoPathComparator implements Comparator {
    final GroupedCommand owner;

    RepoPathComparator(GroupedCommand owner) {
        this.owner = owner;
    }

    public int comparePaths(RepositoryPath path1, RepositoryPath path2) {
        return path1.getDirectory().compareTo(path2.getDirectory());
    }

    public int compare(Object a, Object b) {
        RepositoryPath path1 = (RepositoryPath) a;
        RepositoryPath path2 = (RepositoryPath) b;
        return comparePaths(path1, path2);
    }

}
