/*
 * Collector that AttributesNode.getTextMode uses to turn the text and eol attributes into a
 * TextMode.
 */
package norterex;

import org.eclipse.jgit.attributes.Attribute;
import org.eclipse.jgit.attributes.AttributeValue;
import org.eclipse.jgit.attributes.AttributesCollector;

class TextModeCollector implements AttributesCollector {
	private TextMode textMode;

	public TextMode getTextMode() {
		return textMode;
	}

	public boolean a(final Attribute attribute) {
		boolean result = true;
		final String name = attribute.b();
		if ("text".equals(name) || "eol".equals(name)) {
			final AttributeValue value = attribute.a_2();
			// The AttributeValue.b constant gives FALSE, a value whose a() is "auto" gives AUTO,
			// any other non-null value gives TRUE, and a null value leaves the mode unchanged.
			if (value == AttributeValue.b) {
				textMode = TextMode.FALSE;
			} else if (value != null) {
				if ("auto".equals(value.a())) {
					textMode = TextMode.AUTO;
				} else {
					textMode = TextMode.TRUE;
				}
			}
			// Returns false after text, and true after eol and after every other name.
			result = "eol".equals(name);
		}
		return result;
	}
}
