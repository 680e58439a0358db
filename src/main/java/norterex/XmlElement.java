package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An element of an {@link XmlDocument}.
 */
public final class XmlElement {
	private final Element element;

	XmlElement(@NotNull Element element) {
		this.element = element;
	}

	/**
	 * The tag name.
	 */
	@NotNull
	public String getName() {
		return element.getTagName();
	}

	/**
	 * The text of the element and of everything below it.
	 */
	@NotNull
	public String getText() {
		return element.getTextContent();
	}

	/**
	 * The attribute's value, or null when the element has no such attribute.
	 */
	@Nullable
	public String getAttribute(@NotNull String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	/**
	 * Iterates over the child elements (XmlElement) in document order; text and other nodes are
	 * skipped.
	 */
	@NotNull
	public Iterator childIterator() {
		final List children = new ArrayList();
		final NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			final Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				children.add(new XmlElement((Element)node));
			}
		}
		return children.iterator();
	}

	@Override
	public String toString() {
		return getName();
	}
}
