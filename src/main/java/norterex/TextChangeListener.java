package norterex;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Re-runs the search field's applyEnabled on every text modification so the clear icon follows the
 * text.
 */
class TextChangeListener implements ModifyListener {

    final IconSearchField owner;

    TextChangeListener( IconSearchField owner ) {
        this.owner = owner;
    }

    public void modifyText( ModifyEvent event ) {
        owner.applyEnabled();
    }

}
