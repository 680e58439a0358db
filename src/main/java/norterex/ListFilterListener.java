/*
 * Forwards table refresh notifications to the filter field so it re-reads the table's selection.
 */
package norterex;

class ListFilterListener implements Notifiable {
  final ListFilterField owner;

  ListFilterListener( ListFilterField owner ) {
    this.owner = owner;
  }

  public void notifyChanged() {
    this.owner.updateFromModel();
  }
}
