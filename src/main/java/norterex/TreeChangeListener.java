/*
 * Calls hide on the searchable tree each time the tree reports an enabled change.
 */
package norterex;

class TreeChangeListener implements EnabledListener {
  final SearchableTree searchableTree;

  TreeChangeListener(SearchableTree searchableTree) {
    this.searchableTree = searchableTree;
  }

  public void enabledChanged() {
    searchableTree.hide();
  }
}
