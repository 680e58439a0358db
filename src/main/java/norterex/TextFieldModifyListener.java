/*
 * Calls notifyChanged on the owning AbstractTextField for each modify event of its text widget;
 * AbstractTextField.applyValue installs it.
 */
package norterex;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextFieldModifyListener implements ModifyListener
{
	final AbstractTextField textField;

	TextFieldModifyListener(AbstractTextField textField)
	{
		this.textField= textField;
	}

	@Override
	public void modifyText(ModifyEvent modifyEvent)
	{
		textField.notifyChanged();
	}
}
