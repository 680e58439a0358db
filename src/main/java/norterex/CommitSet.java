package norterex;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The repositories whose outgoing commits are listed, each once by its working tree, in the order
 * of the working tree paths.
 */
public final class CommitSet {
  private final Map<File, GitRepository> repositories = new TreeMap<File, GitRepository>();

  /**
   * The repositories of the selected project tree nodes: a repository node gives its repository,
   * any other node the repositories below it.
   */
  @NotNull
  public static Set repositories(@NotNull Set selection) {
    final Set<GitRepository> result = new LinkedHashSet<GitRepository>();
    for (Iterator it = selection.iterator(); it.hasNext();) {
      collect((ProjectTreeNode) it.next(), result);
    }
    return result;
  }

  private static void collect(@NotNull ProjectTreeNode node, @NotNull Set<GitRepository> result) {
    if (node instanceof CommitLeaf) {
      result.add(((CommitLeaf) node).getRepository());
    }
    for (Iterator it = node.getChildren().iterator(); it.hasNext();) {
      collect((ProjectTreeNode) it.next(), result);
    }
  }

  public void add(@NotNull GitRepository repository) {
    repositories.put(repository.getDirectory(), repository);
  }

  @NotNull
  public Set<File> getFiles() {
    return new LinkedHashSet<File>(repositories.keySet());
  }

  @Nullable
  public GitRepository getRepository(@NotNull File file) {
    return repositories.get(file);
  }
}
