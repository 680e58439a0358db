package norterex;

import org.eclipse.swt.widgets.Display;

final class ItemTable extends ViewActionBase {
    ItemTable(BindableValue model, Display display) {
        super(model, display);
    }

    /**
     * The item's path in the platform's form is the label.
     */
    @Override
    protected String getTitle(FilePath item) {
        return item.toOsPath();
    }
}
