package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generic wizard dialog.
 * Allows to add more than one page.
 */
public abstract class Wizard extends BaseDialog {
	private static final Log log = LogFactory.getLog("wizard");

	/**
	 * Holds the page order and the current page; the back and next buttons are derived from it.
	 */
	private final WizardPages pages = new WizardPages();
	private final WizardHeader header;
	private final WizardButtons buttons;
	/**
	 * Set only in createWizardArea, so setHeader and getControl work only after the area has been
	 * built.
	 */
	private ContentPanel body;

	protected abstract void prepare();

	protected Wizard(@NotNull ProgressMonitor cancellationProgress) {
		// Defaults to a resizable dialog with the standard trim.
		this(SWT.DIALOG_TRIM | SWT.RESIZE, cancellationProgress);
	}

	protected Wizard(int style, @NotNull ProgressMonitor cancellationProgress) {
		this(style, null, cancellationProgress);
	}

	protected Wizard(int style, Image icon, @NotNull ProgressMonitor cancellationProgress) {
		super(style, cancellationProgress);

		header = new WizardHeader(null, null, icon);
		// The back button action; it calls back().
		BaseAction showTask = new WizardShowTask(this);
		showTask.setName(Messages.getBackText());

		// These two actions activate or deactivate the current page through activatePage and
		// deactivatePage.
		BaseAction updateTask = new WizardUpdateTask(this);
		updateTask.setName(Messages.getActivateText());
		BaseAction refreshTask = new WizardRefreshTask(this);
		refreshTask.setName(Messages.getDeactivateText());
		DialogButton cancelButton = new DialogButton(this, Messages.getCloseText(), -1);
		buttons = new WizardButtons(showTask, updateTask, refreshTask, cancelButton);
	}

	/** Overrides {@link BaseDialog#buildShell(Shell)}.
	 */
	@Override
	protected void buildShell(@NotNull Shell shell) {
		shell.setLayout(new FillLayout());
		createWizardArea(shell);
	}

	/**
	 * Refreshes the state of this dialog's buttons.
	 */
	@Override
	public void refreshButtons() {
		this.buttons.update();
	}

	/**
	 * Overrides {@link BaseDialog#disposePages()}.
	 */
	@Override
	protected void disposePages() {
		// Disposes every page, first to last, before the base dialog releases its own pages.
		for (WizardPage page = this.pages.getFirst(); page != null; page = this.pages.getNext(page)) {
			page.dispose();
		}
		super.disposePages();
	}

	/** Overrides {@link BaseDialog#showCurrent}.
	 */
	@Override
	protected void showCurrent() {
		focusInitial(this.pages.getCurrent(), this.buttons.getDefaultButton());
	}

	/** Closes the dialog. */
	@Override
	protected void close(int returnCode) {
		// close all pages:
		for (WizardPage page = this.pages.getFirst(); page != null; page = this.pages.getNext(page)) {
			// Every page gets onClose before the dialog closes, whichever way it is closed.
			page.onClose();
		}
		super.close(returnCode);
	}

	/**
	 * Calls {@link #prepare()}, creates the wizard area in the given parent and shows the first page.
	 *
	 * @return the created wizard area composite.
	 */
	@NotNull
	protected final Composite createWizardArea(@NotNull Composite parent) {
		// Runs first so that the pages added here already exist when the first page is looked up
		// and shown below.
		prepare();

		Composite dialogArea = WidgetFactory.createComposite(parent);

		this.body = new ContentPanel(dialogArea);
		// The page list must know the content panel before switchTo asks it for the first page's
		// control.
		this.pages.setContentPanel(this.body);
		Control buttonBar = this.buttons.createControl(dialogArea);

		Control fileNameLabel = createBanner(dialogArea);

		Control headerGroup = this.header.createControl(dialogArea);

		// show the first page:
		WizardPage firstPage = this.pages.getFirst();
		// Requires prepare() to have added at least one page, since the first page is switched to
		// directly.
		this.switchTo(firstPage);

		// do the layout:
		GridBuilder areaLayout = new GridBuilder(dialogArea);
		areaLayout.addPackedColumn();
		areaLayout.addFillColumn();
		areaLayout.addGrowColumn();
		areaLayout.addRow(LayoutMetrics.getInstance().getMargins().margin);
		areaLayout.addSpacing(LayoutMetrics.getInstance().getMargins().spacing);
		areaLayout.addFillRow();

		areaLayout.addSpacing(6);
		areaLayout.addDefaultRow();
		areaLayout.addSpacing(LayoutMetrics.getInstance().getSectionSpacing());
		areaLayout.addPackedRow();

		areaLayout.addSpacing(LayoutMetrics.getInstance().getMargins().bottom);

		areaLayout.add(fileNameLabel, 0, 0, 4, 1);
		areaLayout.add(headerGroup, 0, 1, 2, 3);
		areaLayout.add(this.body, 3, 2);
		areaLayout.add(buttonBar, 5, 2);

		return dialogArea;
	}

	@NotNull
	public final WizardButtons getButtonBar() {
		return buttons;
	}

	/**
	 * Returns the currently displayed page.
	 *
	 * @return The currently visible page.
	 */
	@NotNull
	final public WizardPage getCurrentPage() {
		return this.pages.getCurrent();
	}

	@Nullable
	final public WizardPage getNextPage() {
		// Null on the last page.
		return this.pages.getNext(this.pages.getCurrent());
	}

	@Nullable
	final public WizardPage getPreviousPage() {
		// Null on the first page.
		return this.pages.getPrevious(this.pages.getCurrent());
	}

	/**
	 * Sets the title of the wizard.
	 *
	 * @param title the new title or <code>null</code>
	 */
	public void setTitle(String title) {
		this.header.setTitle(title);
	}

	/**
	 * Returns if the <code>page</code> is already in the wizard.
	 *
	 * @param page the page to test if contained
	 * @return <code>true</code> if page is contained; <code>false</code> otherwise.
	 */
	public final boolean containsPage(WizardPage page) {
		return this.pages.contains(page);
	}

	/**
	 * Adds a wizard page and updates the 'Back' and 'Next' buttons.
	 *
	 * @param page the page to add
	 * @param append flag passed to the page list
	 */
	public void addPage(@NotNull WizardPage page, boolean append) {
		this.pages.add(page, append);
		// Adding a page can give the current page a new neighbour, so back/next are re-evaluated.
		updateButtonState(this.pages.getCurrent());
	}

	/**
	 * Sets the current page.
	 *
	 * @param page the new current page.
	 */
	public final void showPage(WizardPage page) {
		// The back and next buttons are enabled only when a neighbour exists (see
		// updateButtonState), so they pass a non-null page here.
		switchTo(page);
		focusInitial(page, this.buttons.getDefaultButton());
	}

	/**
	 * Sets the displayed control and the header title and description.
	 *
	 * @param body the page control to show.
	 * @param title the new title.
	 * @param description the new description.
	 */
	public final void setHeader(@NotNull Control body, String title, String description) {
		// Needs the body panel, so this works only after createWizardArea.
		this.body.show(body);
		this.header.setPageTitle(title);
		this.header.setDescription(description);
	}

	/**
	 * Finishes this wizard. Calls the {@link #onFinish()} method and closes.
	 */
	public final void finish() {
		// onFinish runs before close, so pages have not yet received onClose; 2 is the return code
		// passed to close.
		onFinish();
		this.close(2);
	}

	/**
	 * Called on finish.
	 */
	protected void onFinish() {
	}

	/**
	 * Switches to the next page.
	 */
	public final void next() {
		// Checks that navigation runs on the SWT thread.
		SwtThread.checkSwtThread();

		showPage(this.getNextPage());
	}

	/**
	 * Re-displays the current page.
	 */
	public final void redisplay() {
		showPage(this.pages.getCurrent());
	}

	/**
	 * Switches to the previous page.
	 */
	public void back() {
		showPage(getPreviousPage());
	}

	/**
	 * Returns the control which is displayed for the <code>page</code>.
	 *
	 * @param page the page for which the control should be returned
	 * @return the control associated with the page
	 */
	@NotNull
	public Control getPageControl(@NotNull WizardPage page) {
		return this.pages.getControl(page);
	}

	/**
	 * Switch to <code>page</code>.
	 *
	 * @param page the page to switch to
	 */
	protected void switchTo(@NotNull WizardPage page) {
		// change the header:
		this.pages.getCurrent().onLeave();
		page.onEnter();
		setHeader(getPageControl(page), page.getTitle(), page.getDescription());
		this.pages.setCurrent(page);

		page.onShown();
		updateButtonState(page);
	}

	/**
	 * Remove the <code>page</code> from the wizard.
	 *
	 * @param page the page to remove
	 */
	final void removePage(@NotNull WizardPage page) {
		this.pages.remove(page);
	}

	/**
	 * Displays the given status <code>message</code>.
	 *
	 * @param message message to display
	 * @param close flag passed to the button bar
	 */
	void showMessage(String message, boolean close) {
		// The log line includes the closing flag and this dialog's toString.
		log.debug("message (" + close + toString() + "): " + message);

		header.setMessage(message);
		this.buttons.setClosing(close);
	}

	/**
	 * A validation message shows in the header.
	 */
	@Override
	void showMessage(String error) {
		showMessage(error, false);
	}

	@NotNull
	final Control getControl(@NotNull ControlFactory component) {
		// Components are always created inside the page body panel.
		return (Control) component.createControl(this.body);
	}

	/**
	 * Updates the buttons according to the current page.
	 *
	 * @param page the current page
	 */
	private void updateButtonState(@NotNull WizardPage page) {
		// Called after setCurrent, so page and the current page are the same here; back is enabled
		// only with a predecessor, next only with a successor.
		this.buttons.setBackEnabled(this.pages.getPrevious(page) != null);
		this.buttons.setNextEnabled(this.pages.getNext(this.pages.getCurrent()) != null);
	}

	/**
	 * Activates the current page.
	 */
	void activatePage() {
		if (isInputValid()) {
			this.getCurrentPage().activate();
		}
	}

	/**
	 * Deactivates the current page.
	 */
	final void deactivatePage() {
		if (isInputValid()) {
			this.getCurrentPage().deactivate();
		}
	}

	/**
	 * Sets the default button, if any, then sets focus to the page's focus
	 * control, else to the first focusable control of the page, else to the
	 * default button. If none exists does nothing.
	 *
	 * @param page Page which is displayed.
	 * @param defaultButton Control for fallback.
	 */
	private void focusInitial(@NotNull WizardPage page, Button defaultButton) {
		// Focus falls back from the page's own focus control to its first focusable control, then
		// to the default button.
		if (defaultButton != null) {
			setDefaultButton(defaultButton);
		}

		Control control = page.getFocusControl();
		if (control == null) {
			control = ControlFinder.findFocusable(getPageControl(page));
		}
		if (control == null) {
			control = defaultButton;
		}
		if (control != null) {
			control.setFocus();
		}
	}

	/**
	 * White banner with a custom paint listener; the page trail sits in its second row and second
	 * column.
	 */
	private Composite createBanner(Composite panel) {
		Composite banner = WidgetFactory.createComposite(panel);
		final Color whiteColor = banner.getDisplay().getSystemColor(SWT.COLOR_WHITE);
		banner.setBackground(whiteColor);
		banner.addPaintListener(new WizardBannerPaintListener(this, banner));

		GridBuilder layout = new GridBuilder(banner);
		layout.addRow(LayoutMetrics.getInstance().getMargins().top);
		layout.addPackedColumn();
		layout.addFillColumn();
		layout.addSpacing(LayoutMetrics.getInstance().getMargins().spacing);
		layout.addPackedRow();
		layout.addTrailingColumn();

		Control canvas = new PageTrail(whiteColor, this.pages, banner);

		layout.add(canvas, 1, 1);

		return banner;
	}
}
