/*
 * Context-menu action whose text for each changeset is the text of its label; the panel's "Copy
 * ID" entry uses it.
 */
package norterex;

import org.eclipse.swt.widgets.Display;

class CopyIdAction2 extends AbstractItemFilter {
    final ChangesPanel changesPanel;

    CopyIdAction2(final ChangesPanel changesPanel, final String s, final CommandTarget commandTarget, final Display display) {
        super(s, commandTarget, display);
        this.changesPanel = changesPanel;
    }

    @Override
    protected String nameOf(final ChangesetInfo2 info) {
        return info.getLabel().getText();
    }
}
