/*
 * Base for menu commands that put one text of the selected commit on the clipboard. The
 * constructor registers the command with its target, and isValid enables it only while an item is
 * selected. execute casts the selected item to CommitItem and copies what the subclass's getText
 * returns for its commit info.
 */
package norterex;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Base action that copies a text of the selected commit.
 */
abstract class TextCopyAction extends Command {
    private final Display display;

    protected abstract String getText(CommitInfo item);

    protected TextCopyAction(String text, CommandTarget target, Display display) {
        super(target);
        this.display = display;
        setName(text);

        target.addAction(this);
    }

    @Override
    protected boolean isValid(@NotNull CommandTarget target) {
        return super.isValid(target) && (target.getSelectedItem() != null);
    }

    protected void copyToClipboard(@NotNull CommandTarget target) {
        final CommitItem item = (CommitItem) Assertions.checkNotNull(target.getSelectedItem());
        final CommitInfo info = item.getInfo();

        ControlFinder.copy(getText(info), display);
    }

    @Override
    protected void execute(Object source) {
        copyToClipboard((CommandTarget) source);
    }

    @Override
    protected boolean isValid(Object source) {
        return isValid((CommandTarget) source);
    }
}
