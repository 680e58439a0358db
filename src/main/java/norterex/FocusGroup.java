/*
 * A named focus group that exposes its primary and secondary focus targets.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface FocusGroup {
  String getName();

  @NotNull Set getPrimaryTargets();

  @NotNull Set getSecondaryTargets();
}
