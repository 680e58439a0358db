/*
 * Base for search text controls. initNativeSearch probes once whether the platform supports a
 * native search field, and create then picks HintedTextField or IconSearchField. Subclasses build
 * the widget in buildControl and must set text there; createControl then adds the shared
 * select-all focus listener and a dispose listener that also disposes any context menu.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings("MethodMayBeStatic")
public abstract class TextControl
{
	private static boolean useNativeSearch;

	public static void initNativeSearch(@NotNull Display display)
	{
		// A throwaway shell hosts the probe widget; if the platform drops the ICON_CANCEL style
		// bit, native search is treated as unsupported.
		Shell shell= new Shell(display);
		Text text= new Text(shell, SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL);
		boolean supported= (text.getStyle() & SWT.ICON_CANCEL) != 0;
		shell.dispose();
		// The setting overrides the probe result, which only serves as its default.
		useNativeSearch= Settings.getBoolean("ui.search.useNative", supported);
	}

	public static TextControl create()
	{
		// Before initNativeSearch runs, the flag is false and IconSearchField is used.
		return (useNativeSearch ? new HintedTextField() : new IconSearchField());
	}

	// ------------------------------------------------------------------------------------------------------------------------

	protected TextControl()
	{
	}

	// ------------------------------------------------------------------------------------------------------------------------

	protected Text text;
	protected Menu menu;
	private boolean enabled= true;

	// ------------------------------------------------------------------------------------------------------------------------

	@NotNull
	protected abstract Control buildControl(String label, int size, @NotNull Composite parent);

	// ------------------------------------------------------------------------------------------------------------------------

	@NotNull
	public final Control createControl(@NotNull String label, int size, @NotNull Composite parent)
	{
		Control control= buildControl(label, size, parent);

		text.addFocusListener(FocusSelectAllListener.getInstance());
		text.addDisposeListener(new OwnerDisposeListener(this));

		return control;
	}

	@NotNull
	public final Control getControl()
	{
		return text;
	}

	public final String getTrimmedText()
	{
		String s = text.getText();
		// Spaces and tabs are trimmed before the text is normalized.
		s= Strings.trim(s, " \t", true, false);
		s= Strings.normalize(s);
		return s;
	}

	public void setText(String s)
	{
		FocusSelectAllListener.setTextAndSelect(s, text);
	}

	public final void setMenu(@NotNull Menu menu)
	{
		// A previous menu is disposed before the new one is kept.
		clearMenu();

		this.menu= menu;
	}

	protected final boolean isEnabled()
	{
		return enabled;
	}

	public final void setEnabled(boolean b)
	{
		// Repeated values skip applyEnabled, which subclasses may override to enable more widgets.
		if (enabled == b)
			return;

		enabled= b;
		applyEnabled();
	}

	protected void applyEnabled()
	{
		text.setEnabled(enabled);
	}

	public final void setHint(@NotNull BaseAction action)
	{
		ControlFinder.bindAction(action, text);
	}

	public final void requestFocus()
	{
		text.setFocus();
	}

	public final void addChangeListener(@NotNull TextChangeListener2 listener)
	{
		text.addModifyListener(new OwnerModifyListener(this, listener));
	}

	// ------------------------------------------------------------------------------------------------------------------------

	final void clearMenu()
	{
		// Does nothing when no menu is set; OwnerDisposeListener runs this when the text widget is
		// disposed.
		if (menu == null)
			return;

		menu.dispose();
		menu= null;
	}

	// ------------------------------------------------------------------------------------------------------------------------
}
