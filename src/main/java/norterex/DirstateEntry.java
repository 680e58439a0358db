package norterex;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.hg.repo.HgDirstate;
import org.tmatesoft.hg.util.Path;

/**
 * One entry of the Mercurial dirstate: the file name and what the dirstate records for it.
 */
final class DirstateEntry {
  @NotNull
  private final HgDirstate.EntryKind kind;
  @NotNull
  private final Path name;

  private DirstateEntry(@NotNull HgDirstate.EntryKind kind, @NotNull Path name) {
    this.kind = kind;
    this.name = name;
  }

  @NotNull
  public static DirstateEntry fromRecord(@NotNull HgDirstate.EntryKind kind, @NotNull HgDirstate.Record record) {
    return new DirstateEntry(kind, record.name());
  }

  @NotNull
  public HgDirstate.EntryKind getKind() {
    return kind;
  }

  @NotNull
  public Path getName() {
    return name;
  }

  @Override
  public String toString() {
    return kind + " " + name;
  }
}
