package norterex;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The branch a repository's outgoing commits lie on: the branch HEAD points at. Two graphs of the
 * same working tree are equal.
 */
public final class BranchGraph {
  @NotNull
  private final GitRepository repository;

  public BranchGraph(@NotNull GitRepository repository) {
    this.repository = repository;
  }

  /**
   * The branch name, "HEAD" when HEAD is detached.
   */
  @NotNull
  public String getBranchName() {
    return repository.getHead().getShortName();
  }

  /**
   * Gives every graph its name: the branch name, or, when several graphs are on a branch of the
   * same name, the branch name with the repository name. taken collects the graphs per branch
   * name.
   */
  public static void compute(@NotNull Set graphs, @NotNull Map names, @NotNull Map taken) {
    for (Iterator it = graphs.iterator(); it.hasNext();) {
      final BranchGraph graph = (BranchGraph) it.next();
      final String branch = graph.getBranchName();
      final Integer count = (Integer) taken.get(branch);
      taken.put(branch, Integer.valueOf(count != null ? count.intValue() + 1 : 1));
    }

    for (Iterator it = graphs.iterator(); it.hasNext();) {
      final BranchGraph graph = (BranchGraph) it.next();
      final String branch = graph.getBranchName();
      final boolean shared = ((Integer) taken.get(branch)).intValue() > 1;
      names.put(graph, shared ? branch + " (" + graph.repository.getName() + ")" : branch);
    }
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof BranchGraph && ((BranchGraph) o).getDirectory().equals(getDirectory());
  }

  @Override
  public int hashCode() {
    return getDirectory().hashCode();
  }

  @NotNull
  private File getDirectory() {
    return repository.getDirectory();
  }
}
