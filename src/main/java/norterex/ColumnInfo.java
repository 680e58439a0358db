/*
 * Column description: a label, minimum and maximum widths, and the node view operations it
 * inherits.
 */
package norterex;

public interface ColumnInfo extends NodeViewOps {
  String getLabel();
  int getMinWidth();
  int getMaxWidth();
}
