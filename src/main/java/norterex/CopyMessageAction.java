/*
 * Context menu action that copies the selected commit's message text, using TextCopyAction's
 * clipboard path.
 */
package norterex;

import org.eclipse.swt.widgets.Display;

/**
 * Action that copies the commit message.
 */
class CopyMessageAction extends TextCopyAction {
    final LogController owner;

    CopyMessageAction(LogController controller, String text, CommandTarget target, Display display) {
        super(text, target, display);
        owner = controller;
    }

    @Override
    protected String getText(CommitInfo item) {
        return item.getMessage();
    }
}
