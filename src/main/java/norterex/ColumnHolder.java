/*
 * Pairs a tree column with the ColumnInfo used to measure and render its cells, matched by index.
 */
package norterex;

import org.eclipse.swt.widgets.TreeColumn;
import org.jetbrains.annotations.NotNull;

class ColumnHolder
{
  // package private fields
  final TreeColumn column;
  final ColumnInfo renderer;

  ColumnHolder(@NotNull TreeColumn column, @NotNull ColumnInfo renderer)
  {
    this.column = column;
    this.renderer = renderer;
  }
}
