/*
 * Context menu action that copies the label text of the selected commit, using TextCopyAction's
 * clipboard path.
 */
package norterex;

import org.eclipse.swt.widgets.Display;

/**
 * Action that copies the commit ID.
 */
class CopyIdAction extends TextCopyAction {
    final LogController owner;

    CopyIdAction(LogController controller, String text, CommandTarget target, Display display) {
        super(text, target, display);
        owner = controller;
    }

    @Override
    protected String getText(CommitInfo item) {
        return item.getLabel().getText();
    }
}
