/*
 * Maps an item, with a flag, to its CommitLayout.
 */
package norterex;

public interface ItemResolver {
    CommitLayout resolve(Object item, boolean flag);
}
