package norterex;

import java.io.IOException;

import lombok.SneakyThrows;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.StoredConfig;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The configuration of one repository as the ref commands read and change it, together with the
 * repository its refs belong to.
 */
public final class GitConfig {
  @NotNull
  private final LocalRepository repository;

  GitConfig(@NotNull LocalRepository repository) {
    this.repository = repository;
  }

  @NotNull
  public Repository getRepository() {
    return repository.getRepository();
  }

  @NotNull
  public StoredConfig getConfig() {
    return repository.getRepository().getConfig();
  }

  /**
   * The branch HEAD points to, or null when HEAD is detached.
   */
  @Nullable
  @SneakyThrows
  public GitRef getDefaultRef() {
    String fullBranch;
    try {
      fullBranch = getRepository().getFullBranch();
    } catch (IOException e) {
      throw new BaseAppException(e);
    }
    GitRef ref = fullBranch != null ? GitRef.fromName(fullBranch) : null;
    return ref != null && ref.isBranch() ? ref : null;
  }

  /**
   * Whether a local branch may be replaced by the branch its commits came back on: only for a
   * repository bridged to Subversion, whose config has an svn-remote section.
   */
  public boolean isReplaceable() {
    return !getConfig().getSubsections(SvnBridgeConfig.SECTION).isEmpty();
  }
}
