package norterex;

/**
 * A commit picked in the log, identified by its commit id.
 */
public interface CommitEntry {
  Label2 getCommit();
}
