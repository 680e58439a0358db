/*
 * Makes the favorite-adding action re-evaluate its enabled state each time it is notified of
 * settings.
 */
package norterex;

class RemoveFavoriteListener implements ObjectListener<SavableState> {
  final RemoveFavoriteAction action;

  RemoveFavoriteListener( RemoveFavoriteAction action ) {
    this.action = action;
  }

  public void accept( SavableState settings ) {
    this.action.updateEnabled();
  }
}
