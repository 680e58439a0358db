/*
 * Callback for each node in a revision walk; returning false stops the walk.
 */
package norterex;

public interface RevisionVisitor {

	boolean accept(CommitNode match) throws AppException;
}
