package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;

/**
 * What the file table of a project window offers beyond its columns: the copy key copies the
 * selected rows as text.
 */
final class FileTableSupport {

  private FileTableSupport() {
  }

  /**
   * The file table must have been attached to the tree.
   */
  public static void install(@NotNull final TreeTableController tree) {
    if (tree == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    final Table table = (Table) tree.getViewerControl();
    table.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        if ((e.stateMask & SWT.MOD1) != 0 && (e.keyCode == 'c' || e.keyCode == 'C')) {
          copySelection(table);
        }
      }
    });
  }

  /**
   * Rows are joined by newlines and cells by tabs.
   */
  private static void copySelection(@NotNull Table table) {
    TableItem[] selection = table.getSelection();
    if (selection.length == 0) {
      return;
    }
    StringBuilder builder = new StringBuilder();
    for (int row = 0; row < selection.length; row++) {
      if (row > 0) {
        builder.append('\n');
      }
      for (int column = 0; column < Math.max(1, table.getColumnCount()); column++) {
        if (column > 0) {
          builder.append('\t');
        }
        builder.append(selection[row].getText(column));
      }
    }
    ControlFinder.copyToClipboard(builder.toString(), table.getDisplay());
  }
}
