/*
 * Context-menu action whose text for each changeset is its message; the panel's "Copy Message"
 * entry uses it.
 */
package norterex;

import org.eclipse.swt.widgets.Display;

class CopyMessageAction2 extends AbstractItemFilter {
    final ChangesPanel changesPanel;

    CopyMessageAction2(final ChangesPanel changesPanel, final String s, final CommandTarget commandTarget, final Display display) {
        super(s, commandTarget, display);
        this.changesPanel = changesPanel;
    }

    @Override
    protected String nameOf(final ChangesetInfo2 info) {
        return info.getMessage();
    }
}
