/*
 * Show, hide and dispose operations that DialogPage delegates its window handling to.
 */
package norterex;

import org.eclipse.swt.widgets.Shell;

interface DialogLifecycle
{
	void show(Shell parentShell);

	void hide();

	void dispose();
}
