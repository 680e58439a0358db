/*
 * Orders Mercurial branch entries by name through ObjectUtils.compare. The untyped compare casts
 * both arguments to HgBranches.BranchInfo, so elements of any other type throw ClassCastException.
 */
package norterex;

import java.util.Comparator;

import org.tmatesoft.hg.repo.HgBranches;

class BranchNameComparator2 implements Comparator {
    final BranchCache cache;

    BranchNameComparator2(final BranchCache cache) {
        this.cache = cache;
    }

    public int compareBranches(final HgBranches.BranchInfo first, final HgBranches.BranchInfo second) {
        return ObjectUtils.compare((Comparable)first.getName(), (Comparable)second.getName());
    }

    @Override
    public int compare(final Object o, final Object o2) {
        return this.compareBranches((HgBranches.BranchInfo)o, (HgBranches.BranchInfo)o2);
    }
}
