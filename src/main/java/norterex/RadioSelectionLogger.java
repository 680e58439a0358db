package norterex;

import org.eclipse.swt.widgets.Shell;

/**
 * Group action for one radio button: records a log entry only when the button is selected, then
 * notifies the editor on every change.
 */
class RadioSelectionLogger implements ChangeAction
{
	final RadioButtonEditor editor;
	final String label;

	RadioSelectionLogger(RadioButtonEditor editor, String label)
	{
		this.editor= editor;
		this.label= label;
	}

	@Override
	public void onChange()
	{
		if (editor.button.getSelection())
		{
			Shell shell= editor.button.getShell();
			BaseAction.getRecorder().record(LogFactory.getLog("q.radioButton"), "radio button '" + label + "' selected in " + BuildFlags.describe(shell));
		}
		editor.notifyChanged();
	}
}
