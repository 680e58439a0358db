/*
 * Predicate that decides whether a single node is accepted, for example as a drag source.
 */
package norterex;

public interface NodeFilter {

  boolean accepts( TreeNode2 object );
}
