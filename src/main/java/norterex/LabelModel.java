/*
 * View model exposing a row count and a text label per row.
 */
package norterex;

public interface LabelModel extends ViewModel {
    int getRowCount();

    String getLabel(int row);
}
