/*
 * Result of FileHistoryWalker's per-commit check of the followed path.
 */
package norterex;

enum ChangeStatus {
    Unchanged, UnchangedRenamed, Changed
}
