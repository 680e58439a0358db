package norterex;

class TreeChangeListener implements ChangeListener {
  final SearchableTree searchableTree;

  TreeChangeListener(SearchableTree searchableTree) {
    this.searchableTree = searchableTree;
  }

  public void onChanged() {
    searchableTree.hide();
  }
}
