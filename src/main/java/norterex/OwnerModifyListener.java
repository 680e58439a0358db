/*
 * Forwards each modify event of a TextControl's text widget to a TextChangeListener2, which
 * receives only the call, not the event.
 */
package norterex;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class OwnerModifyListener implements ModifyListener
{
	final TextControl owner;
	final TextChangeListener2 changeListener;

	OwnerModifyListener(TextControl owner, TextChangeListener2 changeListener)
	{
		this.owner= owner;
		this.changeListener= changeListener;
	}

	@Override
	public void modifyText(ModifyEvent event)
	{
		changeListener.onChange();
	}
}
