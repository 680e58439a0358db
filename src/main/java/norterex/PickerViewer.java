/*
 * Command target built over a picker's table; adds nothing to CommandTarget.
 */
package norterex;

final class PickerViewer extends CommandTarget {
    public PickerViewer(ColumnTable t) {
        super(t);
    }
}
