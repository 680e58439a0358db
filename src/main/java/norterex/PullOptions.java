/*
 * Pull choices that PullDialog reads as defaults and writes back together through setOptions.
 */
package norterex;

public interface PullOptions {
    boolean isMerge();

    boolean isUpdateSubmodules();

    boolean isInitSubmodules();

    void setOptions(boolean merge, boolean updateSubmodules, boolean initSubmodules);

    MergeType getStrategy();
}
