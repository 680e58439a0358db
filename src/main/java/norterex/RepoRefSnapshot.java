package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The refs of a local repository, read through JGit when the snapshot is taken.
 */
final class RepoRefSnapshot implements RefSnapshot {

  private final LocalRepository repository;
  private final List refNames = new ArrayList();

  RepoRefSnapshot(@NotNull LocalRepository repository) {
    if (repository == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.repository = repository;
    this.refNames.addAll(repository.getRepository().getAllRefs().keySet());
  }

  public List getRefs() {
    List refs = new ArrayList();
    for (String name : (List<String>) refNames) {
      GitRef ref = GitRef.fromName(name);
      if (ref.isBranchOrRemote() || ref.isTag()) {
        addState(refs, ref);
      }
    }
    return refs;
  }

  public List getRefsInNamespace(String namespace) {
    List refs = new ArrayList();
    String prefix = "refs/" + namespace + "/";
    for (String name : (List<String>) refNames) {
      if (name.startsWith(prefix)) {
        addState(refs, GitRef.fromName(name));
      }
    }
    return refs;
  }

  /**
   * The same refs RefTracker.refresh reads: the standard refs plus the svn-attic and remote-tags
   * namespaces.
   */
  public Collection getHeads() {
    List heads = getRefs();
    heads.addAll(getRefsInNamespace("svn-attic"));
    heads.addAll(getRefsInNamespace("remote-tags"));
    return heads;
  }

  private void addState(List refs, GitRef ref) {
    HeadState state = repository.getTrackingInfo(ref);
    // Refs that no longer resolve to a commit are left out.
    if (state != null) {
      refs.add(state);
    }
  }
}
