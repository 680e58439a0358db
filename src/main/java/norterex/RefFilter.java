/*
 * Gives the ref labels that should count as included.
 */
package norterex;

import java.util.Set;

public interface RefFilter {
    Set getIncludedRefs();
}
