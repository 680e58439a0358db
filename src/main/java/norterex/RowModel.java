/*
 * View model with indexed row access and an enabled switch.
 */
package norterex;

public interface RowModel extends ViewModel {
    int getRowCount();

    Object getRow(int index);

    void setEnabled(boolean enabled);
}
