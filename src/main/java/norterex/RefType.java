/*
 * Kinds of ref label: the working-copy head, open and closed branch heads, and global and local
 * tags.
 */
package norterex;

public enum RefType {
    HEAD,
    BRANCH,
    BRANCH_CLOSED,
    GLOBAL_TAG,
    LOCAL_TAG;
}
