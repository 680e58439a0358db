/*
 * Returns the given list itself, not a copy, so the caller and the filter share one list instance.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class IdentityFilter implements BranchFilter2 {

  @NotNull
  public List filter( @NotNull List branches ) {
    return branches;
  }

}
