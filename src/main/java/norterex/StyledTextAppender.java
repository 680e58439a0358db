/*
 * Text sink whose bold, italic and color settings apply to text appended after them, plus links
 * carrying a target.
 */
package norterex;

import org.eclipse.swt.graphics.Color;

public interface StyledTextAppender {

	void setItalic(boolean italic);

	void setBold(boolean bold);

	Color getColor();

	void setColor(int swtColor);

	void setColor(Color color);

	void append(String s);

	void appendLink(String s, String target);

}
