/*
 * Each run swaps the status item image between the normal and alert icons, and does nothing while
 * no alert icon is set.
 */
package norterex;

class IconBlinker
  implements Runnable
{
  final NotificationIndicator owner;

  IconBlinker( NotificationIndicator _owner )
  {
    owner = _owner;
  }

  private boolean showingAlternate;

  public void run()
  {
    if( owner.alertIcon == null )
    {
      return;
    }
    // alternate
    showingAlternate = !showingAlternate;
    owner.statusItem.setImage( showingAlternate ? owner.normalIcon : owner.alertIcon );
  }
}
