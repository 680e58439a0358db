/*
 * Runnable form of the window's graph tab title refresh, for delayed scheduling.
 */
package norterex;

class RefreshRunnable2
  implements Runnable
{
  final LogPanel2 panel;

  RefreshRunnable2(LogPanel2 windows)
  {
    panel = windows;
  }

  public void run()
  {
    panel.updateStatus();
  }
}
