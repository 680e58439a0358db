package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A directory of the Git project as the directory tree shows it; its children are the
 * sub-directories the last refresh of the project found. Nodes are equal when they stand for the
 * same path of the same project.
 */
class ProjectDirectoryNode implements ProjectTreeNode {
  @NotNull
  final GitProjectTree project;
  @NotNull
  private final FilePath path;

  ProjectDirectoryNode(@NotNull GitProjectTree project, @NotNull FilePath path) {
    this.project = project;
    this.path = path;
  }

  /**
   * The node of the directory: a repository root node when the directory is the root of a
   * repository. The tree finds its nodes by identity, so the project hands out the same node
   * again while the directory stays what it was.
   */
  @NotNull
  static ProjectDirectoryNode create(@NotNull GitProjectTree project, @NotNull FilePath path) {
    RepositoryView view = project.getView(path);
    if (view != null && view.getRelativeLocation(false).getPath().isRoot()) {
      return project.intern(new RepositoryRootNode(project, path, view.getRepository()));
    }
    return project.intern(new ProjectDirectoryNode(project, path));
  }

  @Nullable
  public FilePath getRevision() {
    return path;
  }

  @NotNull
  public List getChildren() {
    List children = new ArrayList();
    for (Iterator i = project.getSubdirectories(path).iterator(); i.hasNext();) {
      children.add(create(project, (FilePath) i.next()));
    }
    return children;
  }

  @NotNull
  public String getName() {
    return path.isRoot() ? project.getRootDirectory().getAbsolutePath() : path.getName();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ProjectDirectoryNode && ((ProjectDirectoryNode) o).project == project && ((ProjectDirectoryNode) o).path.equals(path);
  }

  @Override
  public int hashCode() {
    return path.hashCode();
  }

  @Override
  public String toString() {
    return path.getDisplayName();
  }
}
