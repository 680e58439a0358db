/*
 * List popup whose rows are built by the owning NotificationPopup: each item's control comes from
 * createItem, so the row layout and listeners are defined there.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

class PopupPanel
  extends ListPopup<Notification>
{
  final NotificationPopup popup;

  PopupPanel( NotificationPopup _popup, Shell parent )
  {
    super( parent );
    popup = _popup;
  }

  @Override
  protected @NotNull Control createControl( @NotNull Notification item, @NotNull Composite parent )
  {
    Control control = popup.createItem( item, parent );
    return control;
  }
}
