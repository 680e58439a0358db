/*
 * Read-only view of a branch's names and URL, used for sorting, labels, filtering and
 * serialization.
 */
package norterex;

public interface BranchInfo {
    String getSortName();
    String getShortName();
    String getFullName();
    String getUrl();
    String getRootName();
}
