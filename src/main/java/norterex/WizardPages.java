package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The pages of a wizard in their order, the current page, and the control created for each page
 * inside the content panel. Until a page is made current, the first page counts as current.
 */
final class WizardPages {
	private final List pages = new ArrayList();
	private final Map controls = new HashMap();
	private ContentPanel contentPanel;
	private WizardPage current;

	public void setContentPanel(@NotNull ContentPanel contentPanel) {
		this.contentPanel = contentPanel;
	}

	/**
	 * With append the page goes to the end; otherwise it is inserted right after the current page.
	 */
	public void add(@NotNull WizardPage page, boolean append) {
		if (append || pages.isEmpty()) {
			pages.add(page);
		} else {
			pages.add(pages.indexOf(getCurrent()) + 1, page);
		}
	}

	/**
	 * Removes the page and disposes its control, if one was created.
	 */
	public void remove(@NotNull WizardPage page) {
		pages.remove(page);
		if (current == page) {
			current = null;
		}
		final Control control = (Control)controls.remove(page);
		if (control != null && !control.isDisposed()) {
			control.dispose();
		}
	}

	public boolean contains(WizardPage page) {
		return pages.contains(page);
	}

	@Nullable
	public WizardPage getFirst() {
		return pages.isEmpty() ? null : (WizardPage)pages.get(0);
	}

	public WizardPage getCurrent() {
		return current != null ? current : getFirst();
	}

	public void setCurrent(@NotNull WizardPage page) {
		current = page;
	}

	/**
	 * The page after the given one, or null for the last page.
	 */
	@Nullable
	public WizardPage getNext(@NotNull WizardPage page) {
		final int index = pages.indexOf(page);
		return index >= 0 && index + 1 < pages.size() ? (WizardPage)pages.get(index + 1) : null;
	}

	/**
	 * The page before the given one, or null for the first page.
	 */
	@Nullable
	public WizardPage getPrevious(@NotNull WizardPage page) {
		final int index = pages.indexOf(page);
		return index > 0 ? (WizardPage)pages.get(index - 1) : null;
	}

	/**
	 * The page's control, created in the content panel on first request.
	 */
	@NotNull
	public Control getControl(@NotNull WizardPage page) {
		Control control = (Control)controls.get(page);
		if (control == null) {
			control = page.createControl(contentPanel);
			controls.put(page, control);
		}
		return control;
	}
}
