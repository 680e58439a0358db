/*
 * Extends RefFilter with the stash commit ids and a stash lookup by commit.
 */
package norterex;

import java.util.Set;

public abstract interface StashQuery extends RefFilter
{
  public abstract Set getStashCommits();

  public abstract NamedCommit getStashFor(Label2 commitId);
}
