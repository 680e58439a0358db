/*
 * When the owner's text widget is disposed, disposes the owner's context menu and clears its
 * reference.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class OwnerDisposeListener implements DisposeListener
{
	final TextControl owner;

	OwnerDisposeListener(TextControl owner)
	{
		this.owner= owner;
	}

	@Override
	public void widgetDisposed(DisposeEvent event)
	{
		owner.clearMenu();
	}
}
