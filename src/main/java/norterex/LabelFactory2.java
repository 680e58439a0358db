/*
 * Static helpers that build wrapped labels and links and measure text for layout. The create
 * methods return WrappedTextLabel, WrappedLink or a plain Label. computePreferredSize and
 * measureMaxWordWidth use a caller-supplied label as a measuring tool, and the latter leaves its
 * text changed. createZeroMarginLayout gives the wrapper composites one margin-free column.
 */
package norterex;

import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

public class LabelFactory2 {

	public static Control createWrappedLabel(String text, Font font, int widthHint, @NotNull Composite parent) {
		return new WrappedTextLabel(parent, widthHint, text, font);
	}

	public static Control createLink(String text, Font font, int widthHint, @NotNull Composite parent, @NotNull SelectionListener listener) {
		return new WrappedLink(parent, widthHint, text, font, listener);
	}

	/**
	 * Binary search for the narrowest width above minDefaultWidth at which the wrapped text fits
	 * in fixedHeight. The search treats low as too narrow and high as fitting.
	 */
	public static Point computePreferredSize(String text, int minDefaultWidth, int maxDefaultWidth, int fixedHeight, Label label, boolean detectProblems) {
		Assertions.assertTrue(minDefaultWidth < maxDefaultWidth);
		Logger3 logger = LoggerFactory.getLogger("q.textLabel.autoWrapping");

		int low = minDefaultWidth;
		int high = maxDefaultWidth;
		while (high - low > 1) {
			// Rounds up, so test lies strictly between low and high and the gap always shrinks:
			// low 100 and high 200 give 150, and low 100 and high 102 give 101.
			int test = (low + 1 + high) / 2;
			Point preferredSize = label.computeSize(test, SWT.DEFAULT);
			if (logger.isDebugEnabled())
				logger.debug(" preferredSize for width=" + test + ": " + preferredSize.x + "x" + preferredSize.y);
			// A height below fixedHeight is treated as a measuring error, so the search stops and
			// returns low+1 from wherever it stood.
			if (detectProblems && preferredSize.y < fixedHeight) {
				logger.warn("error detecting size for following text (maxDefaultWidth = " + maxDefaultWidth + ")");
				logger.warn(Formatter.format(text));
				break;
			}
			if (preferredSize.y > fixedHeight)
				low = test;
			else
				high = test;
		}
		// After a normal finish high equals low+1, so this is the first width found to fit.
		int fixedWidth = low + 1;
		if (logger.isDebugEnabled())
			logger.debug(" preferredSize for '" + text + "': " + fixedWidth + "x" + fixedHeight);
		return new Point(fixedWidth, fixedHeight);
	}

	public static Control createPlainLabel(final String text, @NotNull Font font, @NotNull Composite parent) {
		Label label = new Label(parent, SWT.LEFT);
		label.setText(text);
		label.setFont(font);
		return label;
	}

	/**
	 * Measures each space- or newline-separated word on its own and returns the widest. Blank or
	 * empty text gives 0, and the label is left showing the last word.
	 */
	public static int measureMaxWordWidth(final String text, Label label) {
		StringTokenizer tokenizer = new StringTokenizer(text, " \n", false);
		int result = 0;
		while (tokenizer.hasMoreTokens()) {
			String word = tokenizer.nextToken();
			label.setText(word);
			Point size = Layouts.measure(label);
			result = Math.max(result, size.x);
		}
		return result;
	}

	static GridLayout createZeroMarginLayout() {
		GridLayout result = new GridLayout(1, false);
		result.marginHeight = 0;
		result.marginWidth = 0;
		return result;
	}

}
