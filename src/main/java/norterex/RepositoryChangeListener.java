/*
 * Log-view listener that refreshes the graph tab title whenever it is notified; accept casts its
 * argument to LogView.
 */
package norterex;

class RepositoryChangeListener
  implements ObjectListener
{
  final LogPanel2 panel;

  RepositoryChangeListener(LogPanel2 windows)
  {
    panel = windows;
  }

  public void onRepositoryChanged(LogView view)
  {
    panel.updateStatus();
  }

  public void accept(Object o)
  {
    onRepositoryChanged((LogView) o);
  }
}
