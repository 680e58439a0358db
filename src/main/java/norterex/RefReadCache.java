package norterex;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jgit.lib.BranchConfig;
import org.eclipse.jgit.lib.Config;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the links of the refs, the upstream each local branch tracks, from the repository config
 * as it is when the cache is created. Every ref is read once.
 */
final class RefReadCache {
  private final Config config;
  private final Map nodes = new HashMap();

  private RefReadCache(@NotNull Config config) {
    this.config = config;
  }

  @NotNull
  public static RefReadCache create(@NotNull LocalRepository repository, @NotNull RefStore refStore) throws RefReadException {
    try {
      return new RefReadCache(repository.getRepository().getConfig());
    } catch (RuntimeException e) {
      // JGit reports a config file it cannot read as a RuntimeException.
      throw new RefReadException(e);
    }
  }

  /**
   * Null for refs that are no local branch; a branch without upstream gets a node without target.
   */
  @Nullable
  public RefNode getNode(@NotNull GitRef ref) {
    if (!ref.isBranch()) {
      return null;
    }
    RefNode node = (RefNode) nodes.get(ref);
    if (node == null) {
      String tracked = new BranchConfig(config, ref.getShortName()).getTrackingBranch();
      node = new RefNode(tracked != null ? GitRef.fromName(tracked) : null);
      nodes.put(ref, node);
    }
    return node;
  }
}
