/*
 * Thrown when a filter rejects a resolved commit; FileHistoryWalker.visit catches it and returns
 * false.
 */
package norterex;

class StopWalkException extends BaseAppException {
}
