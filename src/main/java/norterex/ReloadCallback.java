/*
 * Sorter notification that re-applies the ref table's current selection with mode false, so an
 * unchanged single selection skips the file reload.
 */
package norterex;

class ReloadCallback
  implements Notifiable
{
  final LogPanel2 panel;

  ReloadCallback(LogPanel2 windows)
  {
    panel = windows;
  }

  public void notifyChanged()
  {
    panel.applySelection(panel.treeModel.getSelectedItems(), false);
  }
}
