/*
 * Orders RepoEntry values by their sort keys through ObjectUtils.compare; the comparator holds no
 * state, so one shared instance is exposed.
 */
package norterex;

import java.util.Comparator;

final class RepoEntryComparator implements Comparator<RepoEntry> {

    public static final RepoEntryComparator INSTANCE = new RepoEntryComparator();

    private RepoEntryComparator() {
    }

    public int compare(RepoEntry repoEntry, RepoEntry anotherRepoEntry) {
        return ObjectUtils.compare(repoEntry.getSortKey(), anotherRepoEntry.getSortKey());
    }
}
