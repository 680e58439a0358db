/*
 * Settings listener that makes its action re-evaluate whether it is enabled each time it receives
 * settings.
 */
package norterex;

class AddFavoriteListener implements ObjectListener<SavableState> {
  final AddFavoriteAction action;

  AddFavoriteListener( AddFavoriteAction action ) {
    this.action = action;
  }

  public void accept( SavableState settings ) {
    this.action.updateEnabled();
  }
}
