package norterex;

/**
 * The content a node of a changes tree has in one snapshot. Two nodes show the same state when
 * their snapshots are equal.
 */
public interface SnapshotInfo {
}
