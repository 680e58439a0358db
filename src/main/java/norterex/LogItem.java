package norterex;

/**
 * A row of the log graph that can be marked as skipped, i.e. not reachable from HEAD.
 */
public interface LogItem extends CommitRow {

	void setSkipped(boolean skipped);
}
