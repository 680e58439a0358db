package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stores objects (Persistable) as XML. Each value is a child element carrying its key:
 * <code>&lt;string key="k" value="v"/&gt;</code> (no value attribute for null),
 * <code>&lt;boolean key="k" value="true"/&gt;</code>, <code>&lt;list key="k"&gt;</code> with
 * keyless items, <code>&lt;object key="k" type="T" id="n"&gt;</code> with the object's own values,
 * <code>&lt;reference key="k" id="n"/&gt;</code> and <code>&lt;null key="k"/&gt;</code>. The root
 * element is the top object, named by the caller. Type names come from the StateDescriptor; ids
 * let references point to objects stored anywhere in the same document.
 */
public final class XmlState implements StateReader, StateWriter {

	private static final String STRING = "string";
	private static final String BOOLEAN = "boolean";
	private static final String LIST = "list";
	private static final String OBJECT = "object";
	private static final String REFERENCE = "reference";
	private static final String NULL = "null";
	private static final String KEY = "key";
	private static final String VALUE = "value";
	private static final String TYPE = "type";
	private static final String ID = "id";

	@NotNull
	private final StateDescriptor descriptor;
	// Reading: the element whose children hold the values, and the objects of the document by id.
	private final XmlElement source;
	private final Map objectsById;
	// Writing: the element the values are appended to, and the ids given to objects so far.
	private final Element target;
	private final Map idsByObject;

	private XmlState(@NotNull StateDescriptor descriptor, @NotNull XmlElement source, @NotNull Map objectsById) {
		this.descriptor = descriptor;
		this.source = source;
		this.objectsById = objectsById;
		this.target = null;
		this.idsByObject = null;
	}

	private XmlState(@NotNull StateDescriptor descriptor, @NotNull Element target, @NotNull Map idsByObject) {
		this.descriptor = descriptor;
		this.source = null;
		this.objectsById = null;
		this.target = target;
		this.idsByObject = idsByObject;
	}

	/**
	 * Parses the file. A file that is not well-formed XML, or cannot be read, is an XmlException.
	 */
	@NotNull
	public static XmlDocument readDocument(@NotNull File file) throws FileNotFoundException, XmlException {
		final InputStream in = new FileInputStream(file);
		try {
			return XmlDocument.parse(in);
		} catch (IOException e) {
			throw new XmlException("Could not read " + file + ": " + e.getMessage(), e);
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
				// the document is read already
			}
		}
	}

	/**
	 * Creates all objects of the document first, so references resolve whatever their order, then
	 * fills the root object from the root element.
	 */
	@NotNull
	public static ProjectContainer read(@NotNull XmlDocument document, @NotNull StateDescriptor descriptor, @NotNull ReadContext context) throws StateException {
		final Map objectsById = new HashMap();
		final XmlElement root = document.getRoot();
		createObjects(root, descriptor, objectsById);
		return new XmlState(descriptor, root, objectsById).fill(root);
	}

	/**
	 * The document with the object's state under a root element of the given name.
	 */
	@NotNull
	public static Document write(@NotNull ProjectContainer object, @NotNull String rootName, @NotNull StateDescriptor descriptor) throws StateException {
		final Document document;
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
		final Element root = document.createElement(rootName);
		document.appendChild(root);
		new XmlState(descriptor, root, new IdentityHashMap()).store(root, object);
		return document;
	}

	/**
	 * Writes the document, indented, in the given encoding.
	 */
	public static void save(@NotNull Document document, @NotNull File file, @NotNull String encoding) throws IOException {
		final OutputStream out = new FileOutputStream(file);
		try {
			final Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(document), new StreamResult(out));
		} catch (TransformerException e) {
			throw new IOException("Could not write " + file + ": " + e.getMessage(), e);
		} finally {
			out.close();
		}
	}

	/**
	 * Copies the state of source into target, which keeps its identity: source is written with the
	 * descriptor and target is filled from what was written. Objects that source holds are copied
	 * as new objects.
	 */
	public static void copy(@NotNull ProjectContainer source, @NotNull Persistable target, @NotNull StateDescriptor descriptor) throws StateException {
		final XmlElement root = new XmlElement(write(source, "copy", descriptor).getDocumentElement());
		final Map objectsById = new HashMap();
		// Registered first, so no new object is created for the root and references to it resolve
		// to target.
		objectsById.put(root.getAttribute(ID), target);
		createObjects(root, descriptor, objectsById);
		target.readFrom(new XmlState(descriptor, root, objectsById));
	}

	private static void createObjects(@NotNull XmlElement element, @NotNull StateDescriptor descriptor, @NotNull Map objectsById) throws StateException {
		final String typeName = element.getAttribute(TYPE);
		if (typeName != null) {
			final String id = element.getAttribute(ID);
			if (id == null) {
				throw new StateException("Element <" + element.getName() + "> of type '" + typeName + "' has no id.");
			}
			if (!objectsById.containsKey(id)) {
				final StateFactory factory = descriptor.getFactory(typeName);
				if (factory == null) {
					throw new StateException("Unknown type '" + typeName + "'.");
				}
				objectsById.put(id, factory.create());
			}
		}
		for (Iterator it = element.childIterator(); it.hasNext();) {
			createObjects((XmlElement)it.next(), descriptor, objectsById);
		}
	}

	// Reading

	@Nullable
	@Override
	public String readString(@NotNull String key, @Nullable String defaultValue) throws StateException {
		final XmlElement element = find(key);
		if (element == null) {
			return defaultValue;
		}
		checkName(element, STRING);
		return element.getAttribute(VALUE);
	}

	@Nullable
	@Override
	public Boolean readBoolean(@NotNull String key, @Nullable Boolean defaultValue) throws StateException {
		final XmlElement element = find(key);
		if (element == null) {
			return defaultValue;
		}
		checkName(element, BOOLEAN);
		return toBoolean(element);
	}

	@Override
	public void readList(@NotNull String key, @NotNull List values) throws StateException {
		final XmlElement element = find(key);
		if (element == null) {
			return;
		}
		checkName(element, LIST);
		for (Iterator it = element.childIterator(); it.hasNext();) {
			final XmlElement item = (XmlElement)it.next();
			final String name = item.getName();
			if (STRING.equals(name)) {
				values.add(item.getAttribute(VALUE));
			} else if (BOOLEAN.equals(name)) {
				values.add(toBoolean(item));
			} else if (OBJECT.equals(name)) {
				values.add(fill(item));
			} else if (REFERENCE.equals(name)) {
				values.add(resolve(item));
			} else if (NULL.equals(name)) {
				values.add(null);
			} else {
				throw new StateException("Unexpected list item <" + name + "> in '" + key + "'.");
			}
		}
	}

	@Nullable
	@Override
	public ProjectContainer readObject(@NotNull String key, @Nullable ProjectContainer defaultValue) throws StateException {
		final XmlElement element = find(key);
		if (element == null) {
			return defaultValue;
		}
		if (NULL.equals(element.getName())) {
			return null;
		}
		checkName(element, OBJECT);
		return fill(element);
	}

	@Nullable
	@Override
	public ProjectContainer readReference(@NotNull String key, @Nullable ProjectContainer defaultValue) throws StateException {
		final XmlElement element = find(key);
		if (element == null) {
			return defaultValue;
		}
		if (NULL.equals(element.getName())) {
			return null;
		}
		checkName(element, REFERENCE);
		return resolve(element);
	}

	@Nullable
	private XmlElement find(@NotNull String key) {
		for (Iterator it = source.childIterator(); it.hasNext();) {
			final XmlElement element = (XmlElement)it.next();
			if (key.equals(element.getAttribute(KEY))) {
				return element;
			}
		}
		return null;
	}

	/**
	 * The object created for the element, filled from the element's values.
	 */
	@NotNull
	private ProjectContainer fill(@NotNull XmlElement element) throws StateException {
		final ProjectContainer object = (ProjectContainer)objectsById.get(element.getAttribute(ID));
		if (object == null) {
			throw new StateException("Element <" + element.getName() + "> stores no object.");
		}
		if (!(object instanceof Persistable)) {
			throw new StateException("Objects of type '" + element.getAttribute(TYPE) + "' cannot be read.");
		}
		((Persistable)object).readFrom(new XmlState(descriptor, element, objectsById));
		return object;
	}

	@NotNull
	private ProjectContainer resolve(@NotNull XmlElement element) throws StateException {
		final String id = element.getAttribute(ID);
		final ProjectContainer object = id != null ? (ProjectContainer)objectsById.get(id) : null;
		if (object == null) {
			throw new StateException("Reference to unknown object '" + id + "'.");
		}
		return object;
	}

	private static void checkName(@NotNull XmlElement element, @NotNull String expected) throws StateException {
		if (!expected.equals(element.getName())) {
			throw new StateException("Expected <" + expected + "> for '" + element.getAttribute(KEY) + "' but found <" + element.getName() + ">.");
		}
	}

	@NotNull
	private static Boolean toBoolean(@NotNull XmlElement element) throws StateException {
		final String value = element.getAttribute(VALUE);
		if ("true".equals(value)) {
			return Boolean.TRUE;
		}
		if ("false".equals(value)) {
			return Boolean.FALSE;
		}
		throw new StateException("Invalid boolean '" + value + "' for '" + element.getAttribute(KEY) + "'.");
	}

	// Writing

	@Override
	public void writeString(@NotNull String key, @Nullable String value) {
		final Element element = append(target, STRING, key);
		if (value != null) {
			element.setAttribute(VALUE, value);
		}
	}

	@Override
	public void writeBoolean(@NotNull String key, boolean value) {
		append(target, BOOLEAN, key).setAttribute(VALUE, String.valueOf(value));
	}

	@Override
	public void writeList(@NotNull String key, @NotNull List values) throws StateException {
		final Element list = append(target, LIST, key);
		for (Iterator it = values.iterator(); it.hasNext();) {
			final Object value = it.next();
			if (value == null) {
				append(list, NULL, null);
			} else if (value instanceof String) {
				append(list, STRING, null).setAttribute(VALUE, (String)value);
			} else if (value instanceof Boolean) {
				append(list, BOOLEAN, null).setAttribute(VALUE, value.toString());
			} else if (value instanceof ProjectContainer) {
				store(append(list, OBJECT, null), (ProjectContainer)value);
			} else {
				throw new StateException("Values of " + value.getClass().getName() + " cannot be stored in list '" + key + "'.");
			}
		}
	}

	@Override
	public void writeObject(@NotNull String key, @Nullable ProjectContainer value) throws StateException {
		if (value == null) {
			append(target, NULL, key);
			return;
		}
		store(append(target, OBJECT, key), value);
	}

	@Override
	public void writeReference(@NotNull String key, @Nullable ProjectContainer value) throws StateException {
		if (value == null) {
			append(target, NULL, key);
			return;
		}
		append(target, REFERENCE, key).setAttribute(ID, getId(value));
	}

	@NotNull
	private static Element append(@NotNull Element parent, @NotNull String name, @Nullable String key) {
		final Element element = parent.getOwnerDocument().createElement(name);
		if (key != null) {
			element.setAttribute(KEY, key);
		}
		parent.appendChild(element);
		return element;
	}

	/**
	 * Writes the object's type, id and values into the element.
	 */
	private void store(@NotNull Element element, @NotNull ProjectContainer object) throws StateException {
		final String typeName = descriptor.getTypeName(object.getClass());
		if (typeName == null) {
			throw new StateException("Type " + object.getClass().getName() + " is not registered.");
		}
		if (!(object instanceof Persistable)) {
			throw new StateException("Objects of type '" + typeName + "' cannot be stored.");
		}
		element.setAttribute(TYPE, typeName);
		element.setAttribute(ID, getId(object));
		((Persistable)object).writeTo(new XmlState(descriptor, element, idsByObject));
	}

	/**
	 * Ids are given in the order objects are first met, as object or as reference.
	 */
	@NotNull
	private String getId(@NotNull ProjectContainer object) {
		String id = (String)idsByObject.get(object);
		if (id == null) {
			id = String.valueOf(idsByObject.size() + 1);
			idsByObject.put(object, id);
		}
		return id;
	}
}
