package norterex;

class BranchNameSorter extends BaseLabelProvider<BranchFilter> {

  final LogModel2 owner;

  BranchNameSorter(final LogModel2 owner) {

    this.owner = owner;
  }

  @Override
  protected String getName(final BranchFilter object) {

    // Branch filters are sorted by this name.
    return object.getName();
  }
}
