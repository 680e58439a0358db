package norterex;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;
import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.submodule.SubmoduleWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The status of every submodule the index of a repository records, in index order. A submodule
 * without a URL in the repository config is not initialized; one whose configured URL differs from
 * the URL in .gitmodules has a URL mismatch.
 */
public final class StatusTable {
  @NotNull
  private final Map statuses;

  private StatusTable(@NotNull Map statuses) {
    this.statuses = statuses;
  }

  @NotNull
  @SneakyThrows
  public static StatusTable load(@NotNull File workTree, @NotNull GitConfigSource configSource) {
    Map statuses = new LinkedHashMap();
    File adminDir = LocalRepository.resolveAdminDir(workTree);
    try {
      Repository repository = LocalRepository.openRepository(workTree, adminDir, configSource.getFS());
      try {
        SubmoduleWalk walk = SubmoduleWalk.forIndex(repository);
        try {
          while (walk.next()) {
            SubmoduleState state;
            String configUrl = walk.getConfigUrl();
            if (configUrl == null) {
              state = SubmoduleState.NOT_INITIALIZED;
            } else if (!configUrl.equals(resolveUrl(repository, walk.getModulesUrl()))) {
              state = SubmoduleState.URL_MISMATCH;
            } else {
              state = SubmoduleState.OK;
            }
            // The revision is the commit the index records, as `git submodule status --cached` shows it;
            // a submodule that is not checked out has none.
            ObjectId head = walk.getHead();
            statuses.put(FilePath.of(walk.getPath()), new SubmoduleStatus(state, head != null ? RevisionRef.of(walk.getObjectId()) : null));
          }
        } finally {
          walk.release();
        }
      } finally {
        repository.close();
      }
    } catch (IOException e) {
      throw new BaseAppException(e);
    } catch (ConfigInvalidException e) {
      throw new BaseAppException(e);
    }
    return new StatusTable(statuses);
  }

  /**
   * The paths of all submodules (FilePath).
   */
  @NotNull
  public Set getSubmodules() {
    return Collections.unmodifiableSet(statuses.keySet());
  }

  @Nullable
  public SubmoduleStatus getStatus(@NotNull FilePath path) {
    return (SubmoduleStatus) statuses.get(path);
  }

  /**
   * Resolves a URL starting with "./" or "../" the way submodule init does: against the URL of the
   * current branch's remote (origin when the branch names none), or against the work tree when
   * that remote has no URL. Each "../" drops one component of the base.
   */
  @Nullable
  private static String resolveUrl(@NotNull Repository repository, @Nullable String url) throws IOException {
    if (url == null || !(url.startsWith("./") || url.startsWith("../"))) {
      return url;
    }
    Config config = repository.getConfig();
    String remote = config.getString("branch", repository.getBranch(), "remote");
    String base = config.getString("remote", remote != null ? remote : "origin", "url");
    if (base == null) {
      base = repository.getWorkTree().getAbsolutePath();
    }
    while (base.endsWith("/")) {
      base = base.substring(0, base.length() - 1);
    }
    String rest = url;
    String separatorText = "/";
    while (true) {
      if (rest.startsWith("./")) {
        rest = rest.substring(2);
      } else if (rest.startsWith("../")) {
        rest = rest.substring(3);
        int separator = Math.max(base.lastIndexOf('/'), base.lastIndexOf(':'));
        // An scp-like base such as "host:dir" keeps its colon when its last directory is dropped.
        separatorText = separator >= 0 && base.charAt(separator) == ':' ? ":" : "/";
        base = separator >= 0 ? base.substring(0, separator) : "";
      } else {
        break;
      }
    }
    return base + separatorText + rest;
  }
}
