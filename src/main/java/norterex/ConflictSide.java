/*
 * Names the side of a conflict, ours or theirs, that resolveConflicts is told to keep.
 */
package norterex;

public enum ConflictSide {
    ours,
    theirs
}
