/*
 * Sorts BranchSet entries by the string that their getName returns.
 */
package norterex;

class BranchNameSorter extends BaseLabelProvider<BranchSet> {

  final LogModel2 owner;

  BranchNameSorter(final LogModel2 owner) {

    this.owner = owner;
  }

  @Override
  protected String getSortKey(final BranchSet object) {

    return object.getName();
  }
}
