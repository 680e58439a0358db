package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Indexes the entries of the current log state by commit.
 */
final class FileChangeIndex
{
  /**
   * Two structures are kept: entries grouped by commit, and the set of graph commits that have at
   * least one entry.
   */
  private final LogGraphTask repository;
  private final MultiMap changeIndex;
  private final Set indexedCommits;
  private ReachabilityIndex filter;
  
  public FileChangeIndex(LogGraphTask repository)
  {
    this.repository = repository;
    this.changeIndex = MultiMap.create();
    this.indexedCommits = new HashSet();
    rebuildIndex(repository.getItemAt());
  }
  
  public void refresh()
  {
    rebuildIndex(this.repository.getItemAt());
  }
  
  /**
   * Returns the entries of all indexed commits that the filter matches with
   * the node's commit.
   * 
   * @param node
   *            the node whose commit is matched
   * @return a list of the matching entries
   */
  public List getFilesFor(GraphNode node)
  {
    // Returns an empty list when no indexed commit matches. A node whose commit matches several
    // indexed commits collects the entries of all of them.
    List nodes = new ArrayList();
    for (Iterator i = indexedCommits.iterator(); i.hasNext();) {
      Label2 commit = (Label2) i.next();
      if (filter.reaches(commit, ((GraphNode3) node.getCommit()).getId()))
        nodes.addAll(changeIndex.get(commit));
    }
    return nodes;
  }
  
  private void rebuildIndex(CommitGraphCache cache)
  {
    // changeIndex must be filled before indexedCommits, because the membership test below reads
    // it.
    changeIndex.clear();
    GraphState currentState = cache.getState();
    for (Iterator i = currentState.getRequestedCommits().iterator(); i.hasNext();)
    {
      HeadState reference = (HeadState) i.next();
      changeIndex.put(reference.getCommit(), reference.getRef());
    }
    
    indexedCommits.clear();
    for (Iterator i = currentState.getNodes().iterator(); i.hasNext();)
    {
      CommitNode node = (CommitNode) i.next();
      Label2 commit = node.getId();
      // Commits with entries but no graph node are never indexed, so getFilesFor never returns
      // their entries.
      if (commit != null && changeIndex.get(commit).size() > 0)
      {
        indexedCommits.add(commit);
      }
    }
    // The filter is rebuilt after every refresh because it is created from the current commit set
    // and snapshot.
    filter = ReachabilityIndex.create(indexedCommits, cache, false);
  }
  
}
