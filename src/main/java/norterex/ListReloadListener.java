/*
 * On each update callback, calls selectPrevious on the searchable list.
 */
package norterex;

class ListReloadListener implements UpdateCallback {
  final SearchableList list;

  ListReloadListener(SearchableList list) {
    this.list = list;
  }

  public void onUpdate() {
    list.selectPrevious();
  }
}
