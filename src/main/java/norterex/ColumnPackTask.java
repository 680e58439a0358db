package norterex;

import java.util.Iterator;

/**
 * Packs all columns on a later UI-thread turn, skipping a disposed control or column, then marks
 * the pack as done.
 */
class ColumnPackTask implements Runnable {

  final ColumnWidthManager owner;

  ColumnPackTask(ColumnWidthManager owner) {
    this.owner = owner;
  }

  public void run() {
    if (owner.host.getControl().isDisposed()) {
      return;
    }
    for (Iterator iterator = owner.columns.iterator(); iterator.hasNext(); ) {
      ColumnHolder column = (ColumnHolder)iterator.next();
      if (!column.column.isDisposed()) {
        column.column.pack();
      }
    }
    owner.packPending = true;
  }
}
