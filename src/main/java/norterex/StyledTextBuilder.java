/*
 * Accumulates plain text together with SWT StyleRange objects. Each style setter first closes the
 * open segment through flushSegment, so a range covers text appended under one bold, italic and
 * color combination. appendLink adds its own underlined range and remembers a target for it. The
 * three derived fonts are created once per owner control, cached in its data and disposed by
 * FontDisposeListener, and copy shares them. Reading ranges flushes the trailing segment first.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public final class StyledTextBuilder implements StyledTextAppender {

	private final StringBuilder text;
	private final List styleRanges;
	private final Map linkTargets;
	private final Display display;
	/**
	 * Index 0 is bold, 1 italic and 2 bold italic. flushSegment picks the font as (bold=1 plus
	 * italic=2) minus one.
	 */
	private final Font[] fonts;
	/**
	 * Start of the text not yet covered by a flush. append grows the text but leaves this
	 * unchanged.
	 */
	private int segmentStart;
	private boolean bold;
	private boolean italic;
	private Color color;
	/**
	 * Only clear resets it, so after any style change each read flushes. A repeated flush adds
	 * nothing, because the segment is then empty.
	 */
	private boolean dirty;

	private StyledTextBuilder(@NotNull Display display, @NotNull Font[] fonts) {
		this.text = new StringBuilder();
		this.styleRanges = new ArrayList();
		this.linkTargets = new HashMap();
		this.display = display;
		this.fonts = fonts;
	}

	public StyledTextBuilder(@NotNull Control owner) {
		this.text = new StringBuilder();
		this.styleRanges = new ArrayList();
		this.linkTargets = new HashMap();
		this.display = owner.getDisplay();
		// Fonts are looked up on the owner control first, so all builders for one control reuse
		// the same set.
		Object data = owner.getData("miratra.styledText.fontsCache");
		Font[] fonts;
		if (data instanceof Font[]) {
			fonts = (Font[]) data;
		} else {
			fonts = new Font[3];
			FontData[] datas = owner.getFont().getFontData();
			fonts[0] = new Font(this.display, withStyle(datas, SWT.BOLD));
			fonts[1] = new Font(this.display, withStyle(datas, SWT.ITALIC));
			fonts[2] = new Font(this.display, withStyle(datas, SWT.BOLD | SWT.ITALIC));
			// The fonts live as long as the control, not the builder.
			owner.addDisposeListener(new FontDisposeListener(this, fonts));
			owner.setData("miratra.styledText.fontsCache", fonts);
		}
		this.fonts = fonts;
	}

	/* StyledTextAppender */

	@Override
	public void setItalic(boolean italic) {
		// Returns early when nothing changes, so no empty split happens. Otherwise the pending
		// text is closed under the old style.
		if (italic == this.italic)
			return;
		flushSegment();
		this.italic = italic;
		dirty = true;
	}

	@Override
	public void setBold(boolean bold) {
		if (bold == this.bold)
			return;
		flushSegment();
		this.bold = bold;
		dirty = true;
	}

	@Override
	public Color getColor() {
		return color;
	}

	@Override
	public void setColor(int swtColor) {
		setColor(display.getSystemColor(swtColor));
	}

	@Override
	public void setColor(Color color) {
		if (ObjectUtils.isEqual(color, this.color))
			return;
		flushSegment();
		this.color = color;
		dirty = true;
	}

	@Override
	public void append(String s) {
		// Plain text joins the open segment and gets its style at the next flush.
		if (StringUtils.isEmpty(s))
			return;
		text.append(s);
	}

	@Override
	public void appendLink(@NotNull String s, @NotNull String target) {
		if (StringUtils.isEmpty(s))
			return;
		flushSegment();
		int start = text.length();
		text.append(s);
		// Null colors leave the widget's own colors; the range carries only the link underline.
		StyleRange range = new StyleRange(start, s.length(), null, null);
		range.underline = true;
		range.underlineStyle = SWT.UNDERLINE_LINK;
		styleRanges.add(range);
		// Keyed by the range object; getStyleRanges returns these same objects, so getLinkTarget
		// works with them.
		linkTargets.put(range, target);
		// The link text is not part of the open segment, so a later flush starts after it and
		// adds no second range.
		segmentStart = text.length();
	}

	/**
	 * Text and lists are new, but StyleRange objects, link targets and fonts are shared, so
	 * changing a range in one builder changes it in both.
	 */
	@NotNull
	public StyledTextBuilder copy() {
		StyledTextBuilder result = new StyledTextBuilder(display, fonts);
		result.text.append(this.text);
		result.styleRanges.addAll(this.styleRanges);
		result.linkTargets.putAll(this.linkTargets);
		result.segmentStart = this.segmentStart;
		result.bold = this.bold;
		result.italic = this.italic;
		result.color = this.color;
		result.dirty = this.dirty;
		return result;
	}

	public String getLinkTarget(@NotNull StyleRange range) {
		return (String) linkTargets.get(range);
	}

	public boolean hasLinks() {
		return !linkTargets.isEmpty();
	}

	public void clear() {
		text.setLength(0);
		styleRanges.clear();
		linkTargets.clear();
		segmentStart = 0;
		bold = false;
		italic = false;
		color = null;
		dirty = false;
	}

	@NotNull
	public String getText() {
		return text.toString();
	}

	@NotNull
	public StyleRange[] getStyleRanges() {
		if (dirty)
			flushSegment();
		return (StyleRange[]) styleRanges.toArray(new StyleRange[styleRanges.size()]);
	}

	@NotNull
	public List getStyleRangeList() {
		if (dirty)
			flushSegment();
		return Collections.unmodifiableList(styleRanges);
	}

	/**
	 * Adds a range only when the pending text is non-empty and some style is set. Example: bold
	 * on, append "ab", then italic on flushes 0..2 with fonts[0]; appending "c" and reading then
	 * flushes 2..3 with fonts[2].
	 */
	private void flushSegment() {
		int end = text.length();
		if (segmentStart == end)
			return;
		if (bold || italic || color != null) {
			StyleRange range = new StyleRange(segmentStart, end - segmentStart, color, null, SWT.NORMAL);
			int fontIndex = 0;
			if (bold)
				fontIndex += 1;
			if (italic)
				fontIndex += 2;
			if (fontIndex > 0)
				range.font = fonts[fontIndex - 1];
			styleRanges.add(range);
		}
		segmentStart = end;
	}

	/**
	 * Copies each FontData with the extra style bits ORed in, keeping its name and getHeight
	 * value.
	 */
	private static FontData[] withStyle(FontData[] original, int style) {
		FontData[] result = new FontData[original.length];
		for (int i = 0; i < result.length; i += 1) {
			FontData data = original[i];
			result[i] = new FontData(data.getName(), data.getHeight(), data.getStyle() | style);
		}
		return result;
	}

}
