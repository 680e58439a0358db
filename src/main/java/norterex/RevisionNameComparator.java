package norterex;

import java.util.Set;

final class RevisionNameComparator extends BranchCheckModel<BranchInfo> {

  public RevisionNameComparator(final Set existingBranches) {

    // Column name for the base class; the set is passed on unchanged.
    super("Name", existingBranches);
  }

  /**
   * Compares two branches by their full names.
   *
   * @param object1
   *        first branch to compare.
   * @param object2
   *        second branch to compare.
   * @return integer value indicating the result of the comparison.
   */

  @Override
  public final int compareRevisions(final BranchInfo object1, final BranchInfo object2, final boolean sort) {

    if (object1 == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    if (object2 == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

    // Order comes from full names under ObjectUtils.ORDER.
    return (ObjectUtils.compare(object1.getFullName(), object2.getFullName(), ObjectUtils.ORDER));
  }

  @Override
  public String nameOf(final BranchInfo item) {

    // Returns the same full name the comparison uses, so the shown names and the sort order agree.
    return item.getFullName();
  }
}
