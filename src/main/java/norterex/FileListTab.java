/*
 * A details tab that creates the file table for a FileListModel and stores it in the model's table
 * field, which the model's other methods depend on. Its columns are the status icon with the file
 * name, then the relative directory.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class FileListTab extends ScrollableDetailsBase {
    final FileListModel fileList;

    FileListTab(FileListModel model, String id, String title, FocusManager focusManager) {
        super(id, title, focusManager);
        fileList = model;
    }

    @Override
    protected Control createContent(Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Writing into the model's field is what makes getTable, showEntries and isBusy usable;
        // before this they see null.
        fileList.table = new ColumnTable(true, composite);
        fileList.table.addColumn(new FileStatusColumn());
        fileList.table.addColumn(new RelativeDirectoryProvider());
        fileList.table.create(3, 7, 100, 300);
        // Starts sorted on the "Name" column, which is the header FileStatusColumn declares.
        fileList.table.setColumnState(new TableSortSpec[]{new TableSortSpec("Name", false)});
        fileList.table.addHandler(new NameColumnLabels(this, false));
        Control control = fileList.table.getControl();
        if (control == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return control;
        }
    }

    @Override
    protected Set getFocusControls() {
        // The focus set holds only the table control, so createContent must have run first.
        return Collections.singleton(fileList.table.getControl());
    }
}
