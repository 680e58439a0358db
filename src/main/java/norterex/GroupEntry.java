package norterex;

import java.io.File;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A group row of the changes tree: its children are repository entries, and it keeps one file item
 * per path of its repository's path list.
 */
public interface GroupEntry extends TreeEntry {

  /**
   * The child rows, RepositoryEntry elements.
   */
  @NotNull
  List getChildren();

  /**
   * The project whose root paths the group's file items follow.
   */
  @NotNull
  RepoEntry2 getRepository();

  /**
   * The file items of the group, FileItem elements.
   */
  @NotNull
  List getFileItems();

  /**
   * The item for the file, created when the group has none yet.
   */
  FileItem getItemFor(@NotNull File file);

  void removeFile(@NotNull File file);

  /**
   * Orders the child rows.
   */
  void sort(@NotNull Comparator comparator);
}
