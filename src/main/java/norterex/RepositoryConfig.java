package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.lib.ConfigConstants;
import org.eclipse.jgit.lib.Constants;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The remotes and branch tracking settings of a repository's Git config, read once.
 */
public final class RepositoryConfig {

  @NotNull
  private final Config config;

  private RepositoryConfig(@NotNull Config config) {
    this.config = config;
  }

  /**
   * A config without remotes or tracking branches.
   */
  @NotNull
  public static RepositoryConfig defaults() {
    return new RepositoryConfig(new Config());
  }

  @NotNull
  public static RepositoryConfig of(@NotNull LocalRepository repository, @NotNull GitConfigSource configSource) {
    if (repository == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (configSource == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    return new RepositoryConfig(repository.getRepository().getConfig());
  }

  /**
   * The repository's own config, read now.
   */
  @NotNull
  public static RepositoryConfig of(@NotNull LocalRepository repository) {
    return new RepositoryConfig(repository.getRepository().getConfig());
  }

  /**
   * The remote named "origin", or null when there is none.
   */
  @Nullable
  public RemoteEntry getOrigin() {
    for (RemoteEntry remote : getRemotes()) {
      if (remote.isOrigin()) {
        return remote;
      }
    }
    return null;
  }

  /**
   * One entry per [remote] section with its first url and fetch refspec, in config order.
   */
  @NotNull
  public List<RemoteEntry> getRemotes() {
    List<RemoteEntry> remotes = new ArrayList<RemoteEntry>();
    for (String name : this.config.getSubsections(ConfigConstants.CONFIG_REMOTE_SECTION)) {
      String url = this.config.getString(ConfigConstants.CONFIG_REMOTE_SECTION, name, ConfigConstants.CONFIG_KEY_URL);
      String fetch = this.config.getString(ConfigConstants.CONFIG_REMOTE_SECTION, name, "fetch");
      RefSpecWrapper spec;
      try {
        spec = fetch != null ? RefSpecWrapper.parse(fetch) : null;
      } catch (BaseAppException e) {
        spec = null;
      }
      remotes.add(new RemoteEntry(name, url != null ? ResourceLocation.parse(url) : null, spec));
    }
    return Collections.unmodifiableList(remotes);
  }

  /**
   * Whether the config has the Subversion remote of a git-svn mirror (an svn-remote section).
   */
  public boolean hasSvnRemote() {
    return !this.config.getSubsections(SvnBridgeConfig.SECTION).isEmpty();
  }

  /**
   * The remote Git uses when none is named: "origin".
   */
  @NotNull
  public String getDefaultRemoteName() {
    return Constants.DEFAULT_REMOTE_NAME;
  }

  /**
   * The configured remote of that name, as a spec of its HEAD; null when there is no such remote.
   */
  @Nullable
  public RemoteSpec getRemoteSpec(@NotNull String remoteName) {
    for (RemoteEntry remote : getRemotes()) {
      if (remote.getName().equals(remoteName)) {
        return new RemoteSpec(GitRef.fromRemote(remoteName, Constants.HEAD), remote, null, null, null);
      }
    }
    return null;
  }

  /**
   * The upstream of a local branch from branch.NAME.remote and branch.NAME.merge: a remote
   * tracking ref with the branch's rebase setting, or a local branch (a SymbolicRef) when the
   * remote is ".". Null when the ref is no branch or has
   * no upstream configured.
   */
  @Nullable
  public Referable getTrackingEntry(@Nullable GitRef branch) {
    if (branch == null || !branch.isBranch()) {
      return null;
    }
    String name = branch.getFullName().substring(Constants.R_HEADS.length());
    String remote = this.config.getString(ConfigConstants.CONFIG_BRANCH_SECTION, name, ConfigConstants.CONFIG_KEY_REMOTE);
    String merge = this.config.getString(ConfigConstants.CONFIG_BRANCH_SECTION, name, ConfigConstants.CONFIG_KEY_MERGE);
    if (remote == null || merge == null) {
      return null;
    }
    String mergeBranch = merge.startsWith(Constants.R_HEADS) ? merge.substring(Constants.R_HEADS.length()) : merge;
    if (".".equals(remote)) {
      return new SymbolicRef(GitRef.fromBranch(mergeBranch));
    }
    // branch.NAME.rebase: any value but false rebases; unset leaves the choice to the defaults.
    String rebase = this.config.getString(ConfigConstants.CONFIG_BRANCH_SECTION, name, "rebase");
    Boolean forced = rebase != null ? Boolean.valueOf(!"false".equalsIgnoreCase(rebase)) : null;
    RemoteEntry remoteEntry = null;
    for (RemoteEntry each : getRemotes()) {
      if (each.getName().equals(remote)) {
        remoteEntry = each;
      }
    }
    return new RemoteSpec(branch, remoteEntry, GitRef.fromRemote(remote, mergeBranch), null, forced);
  }
}
