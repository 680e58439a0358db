package norterex;

import java.io.File;
import java.io.IOException;

import lombok.SneakyThrows;
import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;

/**
 * The Git index file of a repository, read once and kept; refresh reads it again only if it
 * changed on disk.
 */
final class IndexFile {

  @NotNull
  private final File file;
  @NotNull
  private final FS fs;

  private DirCache dirCache;

  IndexFile(@NotNull File file, @NotNull FS fs) {
    this.file = file;
    this.fs = fs;
  }

  /**
   * Reads the index if it has not been read yet.
   */
  @NotNull
  @SneakyThrows
  public synchronized DirCache getDirCache() {
    if (this.dirCache == null) {
      try {
        this.dirCache = DirCache.read(this.file, this.fs);
      } catch (IOException e) {
        throw new BaseAppException(e);
      }
    }
    return this.dirCache;
  }

  /**
   * Reads the index again if the file changed since it was last read.
   */
  @SneakyThrows
  public synchronized void refresh() {
    if (this.dirCache == null) {
      getDirCache();
      return;
    }
    try {
      this.dirCache.read();
    } catch (IOException e) {
      throw new BaseAppException(e);
    }
  }

  /**
   * Drops the read index; the next access reads it from disk.
   */
  public synchronized void invalidate() {
    this.dirCache = null;
  }
}
