/*
 * Builds a tree of directory nodes that answer Git attribute lookups for paths. The root, made by
 * load, keeps the attributes parsed from info/attributes under the repository directory named by
 * RepositoryType.GIT and has no query of its own. createChild adds a node only for a directory
 * that holds a .gitattributes file, chaining its AttributesQuery to the parent's. getTextMode and
 * getEolSetting pick a node with findNode, wrap its query with one over the info/attributes data,
 * and run a collector through the result.
 */
package norterex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.jgit.attributes.Attributes;
import org.eclipse.jgit.attributes.AttributesCollector;
import org.eclipse.jgit.attributes.AttributesQuery;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * attributes node of a directory hierarchy:
 * <ul>
 * <li> reads <code>info/attributes</code> of the Git directory and the <code>.gitattributes</code> files
 * <li> add support for ignoring <code>.gitattributes</code> file altogether
 * </ul>
 */
public class AttributesNode extends DirectoryHierarchyNode<AttributesNode> {

	/**
	 * The info/attributes file is read even when loadGitAttributes is false, but lookups ignore it
	 * then; a missing file leaves the root's attributes null.
	 */
	@SuppressWarnings({"ConstantConditions"})
	@NotNull
	public static AttributesNode load(final File workingDirectory, final boolean loadGitAttributes, final boolean useUTF8) throws IOException {
		final File attributesFile = new File(new File(workingDirectory, RepositoryType.GIT.getDirectoryName()), "info/attributes");
		final Attributes attributes = readAttributes(attributesFile, useUTF8);
		return new AttributesNode(null, null, workingDirectory, loadGitAttributes, attributes, null, useUTF8);
	}

	private final AttributesQuery attributesQuery;
	private final Attributes attributes;
	private final boolean useUTF8;
	private final boolean loadGitAttributes;

	private AttributesNode(@Nullable final FilePath entryName, @Nullable final AttributesQuery attributesQuery, @NotNull final File workingDirectory, final boolean loadGitAttributes, final Attributes attributes, @Nullable final AttributesNode parent, final boolean useUTF8) {
		super(entryName, workingDirectory, parent);
		this.attributesQuery = attributesQuery;
		this.loadGitAttributes = loadGitAttributes;
		this.attributes = attributes;
		this.useUTF8 = useUTF8;
	}

	@Nullable
	@Override
	protected AttributesNode createChild(@NotNull final FilePath child, @NotNull final AttributesNode parent, @NotNull final File directory) throws IOException {
		final AttributesNode result;
		// Returns null, so no node is created, when loading is off or the directory has no
		// .gitattributes file; the new query chains to the parent's query, which is null under the
		// root.
		final AttributesQuery query = buildQuery(parent != null? parent.attributesQuery : null, this.loadGitAttributes, new File(directory, child.getPath()), child, useUTF8);
		if (query != null) {
			result = new AttributesNode(child, query, directory, loadGitAttributes, attributes, parent, useUTF8);
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * Null either when no query ran or when the collector saw no text or eol attribute.
	 */
	public TextMode getTextMode(final FilePath path) {
		final TextMode result;
		final TextModeCollector textModeCollector = new TextModeCollector();
		boolean foundText = applyAttributes(path, textModeCollector);
		if (foundText) {
			result = textModeCollector.getTextMode();
		} else {
			result = null;
		}
		return result;
	}

	public String getEolSetting(final FilePath path) {
		String result = null;
		final EolCollector eolCollector = new EolCollector();
		boolean foundText = applyAttributes(path, eolCollector);
		if (foundText) {
			result = eolCollector.getEolValue();
		}
		return result;
	}

	private boolean applyAttributes(final FilePath path, final AttributesCollector attributesCollector) {
		boolean result = false;
		// A false loadGitAttributes or a null path returns false; true only means a query ran, not
		// that any attribute matched.
		if (loadGitAttributes && path != null) {
			// Called on the root, this yields the root itself, whose query is null, so only
			// info/attributes apply there.
			AttributesNode resultNode = findNode(path);
			AttributesQuery query = resultNode != null ? resultNode.attributesQuery : null;
			if (attributes != null) {
				query = new AttributesQuery(attributes, "", query);
			}
			if (query != null) {
				query.a(Assertions.assertNotNull(path.getPath()), attributesCollector);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Walks from this node toward the root and returns the first node whose entry name is null (as
	 * on the root) or a prefix of the path; e.g. a node for src asked about doc/a.txt defers to
	 * its parent. It never descends to children.
	 */
	private final AttributesNode findNode(final FilePath path) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("Requesting most specific file for " + path);
		}
		if (path == null) {
			if (LOG.isDebugEnabled()) {
				LOG.debug(" ... not found (1)");
			}
			return null;
		}
		FilePath myEntryName = getEntryName();
		if (myEntryName == null || myEntryName.isPrefixOf(path)) {
			if (LOG.isDebugEnabled()) {
				LOG.debug(" ... found " + myEntryName);
			}
			return this;
		}
		final AttributesNode prNode = (AttributesNode) getParent();
		if (prNode == null) {
			if (LOG.isDebugEnabled()) {
				LOG.debug(" ... not found (2)");
			}
			return null;
		} else {
			return prNode.findNode(path);
		}
	}

	@Nullable
	private static AttributesQuery buildQuery(@Nullable final AttributesQuery parentQuery, final boolean loadGitAttributes, @NotNull final File directory, @NotNull final FilePath entryName, final boolean useUTF8) throws IOException {
		final AttributesQuery result;
		if (loadGitAttributes) {
			final File attributesFile = new File(directory, ".gitattributes");
			final Attributes attributes = readAttributes(attributesFile, useUTF8);
			if (attributes != null) {
				result = new AttributesQuery(attributes, entryName.getDirectoryPrefix(), parentQuery);
			} else {
				result = null;
			}
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * Yields null when the path is not a regular file, such as a missing file or a directory;
	 * otherwise it reads the file as UTF-8 or Paths.DEFAULT_ENCODING and closes the reader in
	 * finally, letting an IOException propagate.
	 */
	private static Attributes readAttributes(final File attributesFile, final boolean useUTF8) throws IOException {
		final Attributes result;
		if (!attributesFile.isFile()) {
			result = null;
		} else {
			result = new Attributes();
			final InputStreamReader in = new InputStreamReader(new FileInputStream(attributesFile), useUTF8 ? "UTF-8" : Paths.DEFAULT_ENCODING);
			try {
				result.a(new BufferedReader(in));
			} finally {
				in.close();
			}
		}
		return result;
	}

	private static final Logger3 LOG = LoggerFactory.getLogger("norterex.core.statusscanner.attributes");
}
