/*
 * Splits paths into a prefix and a remainder through an HgPathMapper when GitDirLocator finds an
 * existing git directory for the folder that contains the repository directory. Otherwise paths
 * are returned whole. For a non-bare repository it also owns a FileWatcher2, which close releases.
 */
package norterex;

import lombok.SneakyThrows;
import org.eclipse.jgit.lib.Repository;

class RepoPathResolver implements HistoryWalker {
  private final HgPathMapper mercurialMapper;
  private FileWatcher2 watcher;

  @SneakyThrows
  public RepoPathResolver(Repository repo, GitConfigSource cfgSource) {
    this.mercurialMapper = GitDirLocator.locate(repo.getDirectory().getParentFile()).getGitDir().isDirectory() ? new HgPathMapper() : null;

    try {
      // A bare repository gets no watcher. Any creation failure is rethrown as BaseAppException.
      this.watcher = !repo.isBare() ? FileWatcher2.create(repo, WatchMode.DEFAULT, new ConfigAdapter(cfgSource)) : null;
    } catch (Exception e) {
      throw new BaseAppException(e);
    }
  }

  public LanePair resolve(String path) {
    if(this.mercurialMapper == null) {
      // A null second part means the path was not split.
      return new LanePair(path, (String)null);
    }
    else {
      path = Normalizer.normalize(path);

      try {
        String prefix = this.mercurialMapper.mapPrefix(path);
        // Cuts the prefix off the normalized path, so prefix "trunk/" and path "trunk/a.txt" give
        // ("trunk/", "a.txt").
        return new LanePair(prefix, path.substring(prefix.length()));
      } catch (WrappedDcommitException e) {
        // On a mapping failure the whole normalized path is returned unsplit.
        return new LanePair(path, (String)null);
      }
    }
  }

  public void close() {
    if(this.watcher != null) {
      this.watcher.close();
    }

  }
}
