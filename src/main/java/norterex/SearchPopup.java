/*
 * Type-ahead search popup for a control. A TypeAheadKeyListener on the control opens a bordered
 * shell just above it, holding a label and a text field with the typed text. Subclasses supply
 * getItemCount and search. Edits and navigation keys call selectMatch, which runs search and tints
 * the field red when nothing matches. SearchDisposeListener clears the shell, text field and color
 * fields when the shell is disposed, and a null popup marks the search as closed.
 */
package norterex;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

import org.jetbrains.annotations.NotNull;

public abstract class SearchPopup {

	private final Control control;
	Shell popup;
	Text searchText;
	Color highlightColor;

	/**
	 * Wraps an out-of-range index around the ends. With count 5, -1 gives 4, 5 gives 0 and 2 stays
	 * 2. With count 0, a negative index gives -1 and any other index gives 0.
	 */
	protected static int wrapIndex(int index, int count) {
		if (index < 0)
			return count - 1;
		return (index >= count) ? 0 : index;
	}

	/**
	 * The type-ahead listener is registered at construction, so typing on the control opens the
	 * popup right away.
	 */
	protected SearchPopup(@NotNull Control control) {
		this.control = control;
		control.addKeyListener(new TypeAheadKeyListener(this, control));
	}

	/**
	 * Does nothing while the popup is closed; otherwise it reruns the search with the same
	 * arguments an edit of the text uses.
	 */
	protected final void selectPrevious() {
		if (popup != null)
			selectMatch(getItemCount() - 1, 1);
	}

	/**
	 * Disposing the shell fires SearchDisposeListener, which clears the fields; when the popup is
	 * already closed this does nothing.
	 */
	protected final void hide() {
		if (popup != null)
			popup.dispose();
	}

	protected abstract int getItemCount();
	protected abstract boolean search(final String pattern, final int startIndex, final int direction);

	void show(@NotNull String text) {
		final int style = SWT.BORDER;
		popup = new Shell(control.getShell(), Platform.usesNoTrimPopups() ? style | SWT.NO_TRIM : style);
		popup.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).extendedMargins(UiMetrics.getInstance().getLeftMargin(), 0, 0, 0).create());

		final Control label = LabelFactory.createLabel("Search For", popup);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true));

		searchText = new Text(popup, SWT.SINGLE);
		searchText.setText(text);
		// Puts the caret after the initial text so further typing appends to it.
		searchText.setSelection(text.length());
		searchText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		searchText.addFocusListener(new SearchFocusListener(this));
		searchText.addKeyListener(new SearchKeyListener(this));
		searchText.addModifyListener(new SearchModifyListener(this));

		// Must run before positioning, because the vertical placement uses the computed popup
		// height.
		updateSize();
		// The popup sits just above the control's top-left corner, or above the first row of a
		// Table after adding the header height. y is clamped at 0. For example, a control at y 300
		// with a 25 header and a 30-high popup gives y 295.
		Point location = control.toDisplay(0, 0);
		if (control instanceof Table) {
			Table table = (Table)control;
			location.y += table.getHeaderHeight();
		}
		popup.setLocation(location.x, Math.max(0, location.y - popup.getSize().y));

		final Display display = label.getDisplay();
		Color background = display.getSystemColor(SWT.COLOR_INFO_BACKGROUND);
		Color foreground = display.getSystemColor(SWT.COLOR_INFO_FOREGROUND);
		label.setBackground(background);
		label.setForeground(foreground);
		popup.setBackground(background);
		popup.setForeground(foreground);

		// The dispose listener is added before open, so any disposal clears the fields.
		popup.addDisposeListener(new SearchDisposeListener(this));
		popup.open();
		// Searches once right away so the initial text is matched and the field is colored.
		selectMatch(getItemCount() - 1, 1);
	}

	final void updateSize() {
		// temporarily fill an empty text so that the size is computed
		// for one character
		final boolean empty =
			Platform.needsTextSizeWorkaround() && searchText.getCharCount() == 0;
		if (empty)
			searchText.setText(" ");
		final Point size = Layouts.computeSize(popup);
		if (empty)
			searchText.setText("");

		// The width is the preferred width plus 20 pixels, capped at the control's width. With a
		// 200-wide control, a preferred width of 150 gives 170 and 190 gives 200.
		size.x = Math.min(control.getSize().x, size.x + 20);
		popup.setSize(size);
	}

	/**
	 * Closing keys dispose the popup. Navigation keys set doit to false so the text field ignores
	 * them, then search again. Up, Down and F3 start from getItemCount, Home starts from -1 moving
	 * forward, and End starts from 0 moving backward. What those starts select is up to the
	 * subclass's search.
	 */
	void handleKey(@NotNull KeyEvent event) {
		if (popup == null)
			return;
		Assertions.assertTrue(!popup.isDisposed());

		switch (event.keyCode) {
		case SWT.CR:
		case SWT.ESC:
		case SWT.ARROW_LEFT:
		case SWT.ARROW_RIGHT:
		case SWT.PAGE_UP:
		case SWT.PAGE_DOWN:
		case SWT.KEYPAD_CR:
			hide();
			break;

		case SWT.ARROW_UP:
			event.doit = false;
			selectMatch(getItemCount(), -1);
			break;

		case SWT.ARROW_DOWN:
			event.doit = false;
			selectMatch(getItemCount(), 1);
			break;

		case SWT.HOME:
			event.doit = false;
			selectMatch(-1, 1);
			break;

		case SWT.END:
			event.doit = false;
			selectMatch(0, -1);
			break;

		case SWT.F3:
		{
			event.doit = false;
			// F3 with Shift (MOD2) searches backward; plain F3 searches forward.
			final boolean previous =
				(event.stateMask & SWT.MOD2) != 0;
			selectMatch(getItemCount(), previous ? -1 : 1);
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Clamps any start below -1 to -1. A match restores the default background by setting null. No
	 * match applies a tint that is built once and kept in highlightColor until the popup is
	 * disposed.
	 */
	final void selectMatch(final int startIndex, final int direction) {
		final String text = searchText.getText();
		final int clampedStart = Math.max(startIndex, -1);
		if (search(text, clampedStart, direction))
			searchText.setBackground(null);
		else {
			if (highlightColor == null) {
				Color background = searchText.getBackground();
				// When the widget reports no background, the system list background is used as the
				// base.
				if (background == null)
					background = searchText.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
				highlightColor = new Color(searchText.getDisplay(),
					blend(background.getRGB(), new RGB(255, 0, 0), 0.2));
			}
			searchText.setBackground(highlightColor);
		}
	}

	private RGB blend(RGB rgb1, RGB rgb2, double ratio2) {
		return new RGB(blendChannel(rgb1.red, rgb2.red, ratio2),
			blendChannel(rgb1.green, rgb2.green, ratio2),
			blendChannel(rgb1.blue, rgb2.blue, ratio2));
	}

	/**
	 * Linear mix of two channels, rounded and passed through Ranges.clamp with bounds 0 and 255.
	 * For example, 100 and 255 at ratio 0.2 give round(80 + 51) = 131.
	 */
	private int blendChannel(int channel1, int channel2, double ratio2) {
		return Ranges.clamp(0,
			(int)Math.round(channel1*(1.0 - ratio2) + channel2*ratio2),
			255);
	}

}
