package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Modal dialog with a header (heading, message, icon), a content area built by subclasses and a
 * button bar. open() blocks until the dialog is closed and reports whether it was confirmed.
 * <p>
 * Confirming runs the input validators and then the accept hooks; any hook that returns false
 * keeps the dialog open.
 */
public abstract class BaseDialog {
	public static final int OK = 0;
	public static final int CANCEL = 1;

	private final int style;
	private final String heading;
	private String message;
	private final DialogHeader header;
	private final ProgressMonitor monitor;
	private final DialogButton okButton;
	private final DialogButton cancelButton;
	private final List<BaseEditor> editors = new ArrayList<BaseEditor>();
	private final List<EditorValidator> validators = new ArrayList<EditorValidator>();

	private String title;
	private String warning;
	/**
	 * The key of the help page that belongs to this dialog.
	 */
	private String helpId;
	private Shell parentShell;
	private Shell shell;
	private Label messageLabel;
	private Button defaultButton;
	private int returnCode = CANCEL;
	private Size initialSize;
	@Nullable
	private IDialogSettings settings;

	protected BaseDialog(int style, @NotNull ProgressMonitor monitor) {
		this(style, null, null, null, monitor);
	}

	protected BaseDialog(int style, String heading, String message, @NotNull ProgressMonitor monitor) {
		this(style, heading, message, null, monitor);
	}

	protected BaseDialog(int style, String heading, String message, Image icon, @NotNull ProgressMonitor monitor) {
		this.style = style;
		this.heading = heading;
		this.message = message;
		this.header = new DialogHeader(icon);
		this.monitor = monitor;
		this.okButton = new DialogButton(this, "OK", OK);
		this.cancelButton = new DialogButton(this, "Cancel", CANCEL);
	}

	/**
	 * Builds and shows the dialog and waits until it is closed.
	 *
	 * @return true if the dialog was closed by confirming it, with OK or another confirming button.
	 */
	public boolean open() {
		Display display = Display.getCurrent();
		Shell parent = parentShell != null ? parentShell : display.getActiveShell();
		int shellStyle = isResizable() ? style | SWT.RESIZE : style;
		shell = parent != null ? new Shell(parent, shellStyle) : new Shell(display, shellStyle);
		returnCode = CANCEL;
		configureShell(shell);
		shell.addListener(SWT.Activate, new ShellActivateListener(this));
		// Escape and the close box end the dialog through close(), as Cancel does.
		shell.addListener(SWT.Close, event -> {
			event.doit = false;
			close(CANCEL);
		});
		shell.pack();
		if (initialSize != null) {
			shell.setSize(initialSize.getWidth(), initialSize.getHeight());
		}
		if (settings != null && settings.get("width") != null && settings.get("height") != null) {
			shell.setSize(settings.getInt("width"), settings.getInt("height"));
		}
		shell.open();
		showCurrent();
		onShow();
		updateState();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return returnCode != CANCEL;
	}

	/**
	 * Sets the window title, builds the contents and the button bar.
	 */
	protected void configureShell(@NotNull Shell shell) {
		shell.setText(title != null ? title : heading != null ? heading : "");
		buildShell(shell);
	}

	/**
	 * Lays out the header, the content area and the button bar.
	 */
	protected void buildShell(@NotNull Shell shell) {
		GridLayout layout = new GridLayout(1, false);
		shell.setLayout(layout);

		Composite header = new Composite(shell, SWT.NONE);
		header.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		header.setLayout(new GridLayout(2, false));
		Label headingLabel = new Label(header, SWT.WRAP);
		headingLabel.setText(heading != null ? heading : "");
		headingLabel.setFont(shell.getDisplay().getSystemFont());
		headingLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		Label iconLabel = new Label(header, SWT.NONE);
		if (this.header.getImage() != null) {
			iconLabel.setImage(this.header.getImage());
		}
		iconLabel.setLayoutData(new GridData(SWT.END, SWT.TOP, false, false, 1, 2));
		messageLabel = new Label(header, SWT.WRAP);
		messageLabel.setText(message != null ? message : "");
		messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		Control area = createDialogArea(shell);
		area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		ButtonBar buttonBar = new ButtonBar(shell);
		buttonBar.getControl().setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
		createButtons(buttonBar);
	}

	/**
	 * Creates the content area. By default delegates to {@link #createControl(Composite)}.
	 */
	@NotNull
	protected Control createDialogArea(@NotNull Composite parent) {
		return createControl(parent);
	}

	/**
	 * By default delegates to {@link #createContents(Composite)}.
	 */
	@NotNull
	protected Control createControl(@NotNull Composite parent) {
		return createContents(parent);
	}

	/**
	 * By default creates an empty composite.
	 */
	@NotNull
	protected Control createContents(@NotNull Composite parent) {
		return new Composite(parent, SWT.NONE);
	}

	/**
	 * Adds OK and Cancel; OK is the default button.
	 */
	protected void createButtons(@NotNull ButtonBar buttonBar) {
		Button ok = buttonBar.addButton(okButton, ButtonPosition.PRIMARY);
		buttonBar.addButton(cancelButton, ButtonPosition.CANCEL);
		setDefaultButton(ok);
	}

	/**
	 * Called with the id of the pressed button. OK confirms the dialog; any other id closes it
	 * with that id.
	 */
	protected void buttonPressed(int buttonId) {
		if (buttonId == OK) {
			okClicked();
		}
		else {
			close(buttonId);
		}
	}

	/**
	 * Closes the dialog with OK if {@link #performOk()} accepts the input.
	 */
	protected void okClicked() {
		if (performOk()) {
			close(OK);
		}
	}

	/**
	 * Checks the input and then runs the accept hooks in turn; false keeps the dialog open.
	 */
	protected boolean performOk() {
		return isInputValid()
				&& validate()
				&& validateName()
				&& canProceed()
				&& onOk()
				&& captureState()
				&& applyInput()
				&& applyValue();
	}

	protected boolean validate() {
		return true;
	}

	protected boolean validateName() {
		return true;
	}

	protected boolean canProceed() {
		return true;
	}

	protected boolean onOk() {
		return true;
	}

	protected boolean captureState() {
		return true;
	}

	protected boolean applyInput() {
		return true;
	}

	protected boolean applyValue() {
		return true;
	}

	/**
	 * Runs the validator of every enabled editor, then checks the content (loadContent and load).
	 * The first failure is shown as the message.
	 */
	protected final boolean isInputValid() {
		for (int i = 0; i < editors.size(); i++) {
			if (!editors.get(i).isVisibleFlag()) {
				continue;
			}
			try {
				validators.get(i).validate(editors.get(i));
			}
			catch (LicenseException e) {
				showMessage(e.getMessage());
				return false;
			}
		}
		try {
			loadContent();
			load();
		}
		catch (LicenseException e) {
			showMessage(e.getMessage());
			return false;
		}
		showMessage(null);
		return true;
	}

	/**
	 * The returned action registers a validator for an editor; changes of the editor update the
	 * dialog state.
	 */
	@NotNull
	protected final EditorAction getValidationBinder() {
		return new ValidatorRegistration(this);
	}

	final void addValidator(@NotNull BaseEditor editor, @NotNull EditorValidator validator) {
		editors.add(editor);
		validators.add(validator);
		editor.addListener(new ValidationListener(this));
		if (editor instanceof TextFieldBase) {
			// Starts the field's change notifications (once), so its edits reach the listener.
			((TextFieldBase) editor).finish();
		}
	}

	/**
	 * Called when the input may have changed.
	 */
	protected void updateState() {
		refreshButtons();
	}

	public void refreshButtons() {
		updateButtons();
	}

	/**
	 * Enables OK only while the input is valid.
	 */
	protected void updateButtons() {
		setEnabled(isInputValid());
	}

	protected void setEnabled(boolean enabled) {
		okButton.setUserEnabled(enabled);
	}

	protected void setVisible(boolean visible) {
		setEnabled(visible);
	}

	/**
	 * Called after the shell was opened.
	 */
	protected void showCurrent() {
		setInitialFocus();
	}

	protected void setInitialFocus() {
		clearInput();
	}

	/**
	 * Puts the focus back to where input starts; by default the default button.
	 */
	protected void clearInput() {
		if (defaultButton != null && !defaultButton.isDisposed()) {
			defaultButton.setFocus();
		}
	}

	/**
	 * Checks the content whenever the input is validated; a LicenseException carries the text
	 * shown to the user and keeps OK disabled.
	 */
	protected void loadContent() throws LicenseException {
	}

	protected void load() throws LicenseException {
	}

	/**
	 * Checks the content again while the dialog is open.
	 */
	protected void reload() {
		updateState();
	}

	protected void onShow() {
	}

	protected void onActivate() {
	}

	protected void onTabChanged(int index) {
	}

	/**
	 * Called with the return code while the dialog closes.
	 */
	protected void onResize(int returnCode) {
	}

	protected void onClose() {
	}

	protected void disposePages() {
	}

	protected void close(int returnCode) {
		this.returnCode = returnCode;
		if (settings != null && shell != null && !shell.isDisposed()) {
			settings.put("width", shell.getSize().x);
			settings.put("height", shell.getSize().y);
		}
		onClose();
		onResize(returnCode);
		disposePages();
		if (shell != null && !shell.isDisposed()) {
			shell.dispose();
		}
	}

	protected boolean isResizable() {
		return false;
	}

	public void setTitle(String title) {
		this.title = title;
		if (shell != null && !shell.isDisposed()) {
			shell.setText(title != null ? title : "");
		}
	}

	@Nullable
	public String getTitle() {
		return title != null ? title : heading;
	}

	/**
	 * The section the dialog keeps its size in between sessions; null keeps none.
	 */
	public final void setSettings(@Nullable IDialogSettings settings) {
		this.settings = settings;
	}

	@Nullable
	protected final IDialogSettings getSettingsStore() {
		return settings;
	}

	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}

	public void setMessage(String message) {
		this.message = message;
		showMessage(null);
	}

	/**
	 * Shows a warning instead of the message until it is set to null.
	 */
	protected final void setWarning(@Nullable String warning) {
		this.warning = warning;
		showMessage(null);
	}

	/**
	 * The size the shell opens with instead of its packed size.
	 */
	protected final void restoreSize(@NotNull Size size) {
		this.initialSize = size;
	}

	protected final void setParentShell(Shell parentShell) {
		this.parentShell = parentShell;
	}

	protected final void setDefaultButton(Button button) {
		defaultButton = button;
		if (shell != null && !shell.isDisposed()) {
			shell.setDefaultButton(button);
		}
	}

	@NotNull
	protected final DialogButton getOkButton() {
		return okButton;
	}

	@NotNull
	protected final DialogButton getCancelAction() {
		return cancelButton;
	}

	@NotNull
	protected final DialogHeader getHeader() {
		return header;
	}

	@NotNull
	public final ProgressMonitor getMonitor() {
		return monitor;
	}

	public Shell getShell() {
		return shell;
	}

	/**
	 * The control context menus of the dialog are created for: its shell.
	 */
	@NotNull
	protected final Control getMenuParent() {
		return shell;
	}

	/**
	 * Shows the given error, else the warning, else the message.
	 */
	void showMessage(@Nullable String error) {
		String text = error != null ? error : warning != null ? warning : message;
		if (messageLabel != null && !messageLabel.isDisposed()) {
			messageLabel.setText(text != null ? text : "");
			messageLabel.getParent().layout();
		}
	}

	private void showError(String text) {
		MessageBox box = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
		box.setText(getTitle() != null ? getTitle() : "");
		box.setMessage(text != null ? text : "");
		box.open();
	}

	private static final class ValidatorRegistration implements EditorAction {
		private final BaseDialog dialog;

		ValidatorRegistration(BaseDialog dialog) {
			this.dialog = dialog;
		}

		public void apply(BaseEditor editor, EditorValidator validator) {
			dialog.addValidator(editor, validator);
		}
	}

	private static final class ValidationListener implements EditorListener {
		private final BaseDialog dialog;

		ValidationListener(BaseDialog dialog) {
			this.dialog = dialog;
		}

		public void onEditorChanged(BaseEditor editor) {
			dialog.updateState();
		}
	}

	private static final class ShellActivateListener implements Listener {
		private final BaseDialog dialog;

		ShellActivateListener(BaseDialog dialog) {
			this.dialog = dialog;
		}

		public void handleEvent(Event event) {
			dialog.onActivate();
		}
	}
}
