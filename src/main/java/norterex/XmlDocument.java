/*
 * Parses a stream into a DOM, wraps it, and writes it back as indented text. Parsing uses a
 * builder with secure processing on and external entities, external DTD loading and XInclude off.
 * Parser errors become XmlException. Root elements are wrapped on each request.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * A parsed XML document; its elements are read through {@link XmlElement}.
 */
public final class XmlDocument {

	/**
	 * Reads the whole stream; it is not closed here.
	 */
	@NotNull
	public static XmlDocument parse(@NotNull InputStream in) throws IOException, XmlException {
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// setFeature throws ParserConfigurationException when the JAXP implementation does not
			// know a feature, so an unsupported setting ends in XmlException.
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setXIncludeAware(false);
			final DocumentBuilder builder = factory.newDocumentBuilder();
			// IOException from reading the stream passes through unchanged and is not wrapped in
			// XmlException.
			return new XmlDocument(builder.parse(in));
		} catch (ParserConfigurationException e) {
			// Both failure kinds keep the original message and cause.
			throw new XmlException(e.getMessage(), e);
		} catch (SAXException e) {
			throw new XmlException(e.getMessage(), e);
		}
	}

	private final Document document;

	private XmlDocument(@NotNull Document document) {
		this.document = document;
	}

	/**
	 * The document element.
	 */
	@NotNull
	public XmlElement getRoot() {
		// Builds a new wrapper on every call, so two calls give distinct but equivalent objects.
		return new XmlElement(document.getDocumentElement());
	}

	/**
	 * The document as indented XML text.
	 */
	@Override
	public String toString() {
		try {
			final Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			final StringWriter out = new StringWriter();
			transformer.transform(new DOMSource(document), new StreamResult(out));
			return out.toString();
		} catch (TransformerException e) {
			// toString cannot declare checked exceptions, so a transform failure surfaces
			// unchecked.
			throw new IllegalStateException(e);
		}
	}
}
