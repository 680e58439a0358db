/*
 * Collector that AttributesNode.getEolSetting runs through a query to capture the attribute named
 * "eol"; it returns false for that attribute and true for any other.
 */
package norterex;

import org.eclipse.jgit.attributes.Attribute;
import org.eclipse.jgit.attributes.AttributeValue;
import org.eclipse.jgit.attributes.AttributesCollector;

class EolCollector implements AttributesCollector {
	private String eolValue;

	public String getEolValue() {
		return eolValue;
	}

	public boolean a(final Attribute attribute) {
		boolean result = true;
		if ("eol".equals(attribute.b())) {
			final AttributeValue value = attribute.a_2();
			// The AttributeValue.b constant clears the stored value, and a null value leaves it
			// unchanged.
			if (value == AttributeValue.b) {
				eolValue = null;
			} else if (value != null){
				eolValue = value.a();
			}
			result = false;
		}
		return result;
	}
}
