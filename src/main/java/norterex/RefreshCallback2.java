/*
 * Ref-table renderer callback that refreshes the graph tab title on each update.
 */
package norterex;

class RefreshCallback2
  implements UpdateCallback
{
  final LogPanel2 panel;

  RefreshCallback2(LogPanel2 windows)
  {
    panel = windows;
  }

  public void onUpdate()
  {
    panel.updateStatus();
  }
}
