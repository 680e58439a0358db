/*
 * Refresh callback that calls hide on the searchable list.
 */
package norterex;

class ListModelChangeListener implements Refreshable {
  final SearchableList list;

  ListModelChangeListener(SearchableList list) {
    this.list = list;
  }

  public void refresh() {
    list.hide();
  }
}
