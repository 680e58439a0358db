/*
 * View action whose title for a file path item is just that path's name.
 */
package norterex;

import org.eclipse.swt.widgets.Display;

final class ItemLabelProvider extends ViewActionBase {
    ItemLabelProvider(BindableValue model, Display display){
        super(model, display);
    }

    @Override
    protected String getTitle(FilePath item) {
        return item.getName();
    }
}
