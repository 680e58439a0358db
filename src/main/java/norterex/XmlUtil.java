package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Finds child elements by name.
 */
public final class XmlUtil {

	private XmlUtil() {
	}

	/**
	 * The first child element with the name. A missing child is an XmlException.
	 */
	@NotNull
	public static XmlElement getChild(@NotNull XmlElement parent, @NotNull String name) throws XmlException {
		for (Iterator it = parent.childIterator(); it.hasNext();) {
			final XmlElement child = (XmlElement)it.next();
			if (child.getName().equals(name)) {
				return child;
			}
		}
		throw new XmlException("Element <" + parent.getName() + "> has no child <" + name + ">.");
	}

	/**
	 * All child elements (XmlElement) with the name, in document order; empty when there are none.
	 */
	@NotNull
	public static List getChildren(@NotNull XmlElement parent, @NotNull String name) {
		final List children = new ArrayList();
		for (Iterator it = parent.childIterator(); it.hasNext();) {
			final XmlElement child = (XmlElement)it.next();
			if (child.getName().equals(name)) {
				children.add(child);
			}
		}
		return children;
	}
}
