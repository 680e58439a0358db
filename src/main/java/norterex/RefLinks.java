/*
 * Keeps a two-way map between local branches and remote refs. link records branch to remote in
 * forward and adds the branch to the remote's set in reverse. RefNameColumn queries this map to
 * pick label shapes for linked branches and for link targets.
 */
package norterex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RefLinks {
    private final Map forward = new HashMap();
    private final Map reverse = new HashMap();

    public RefLinks() {
    }

    /**
     * Pairs other than branch-then-remote are silently ignored. Linking the same branch again
     * replaces its forward entry.
     */
    void link(GitRef a, GitRef b) {
        if (a.isBranch() && b.isRemote()) {
            this.forward.put(a, b);
            Set<GitRef> links = (Set)this.reverse.get(b);
            if (links == null) {
                links = new ArraySet();
                this.reverse.put(b, links);
            }

            ((Set)links).add(a);
        }
    }

    public GitRef getLinked(GitRef ref) {
        return (GitRef)this.forward.get(ref);
    }

    /**
     * A target is reported only when its set is present and non-empty, so a remote with no linked
     * branches returns false.
     */
    public boolean hasLinks(GitRef ref) {
        Set links = (Set)this.reverse.get(ref);
        return links != null && links.size() > 0;
    }

    public boolean isLinked(GitRef ref) {
        if (ref == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            return this.forward.containsKey(ref);
        }
    }

    public boolean isLinkTarget(GitRef ref) {
        if (ref == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            return this.reverse.containsKey(ref);
        }
    }
}
