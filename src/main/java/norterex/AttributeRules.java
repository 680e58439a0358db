package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The attributes that hold in one directory of a work tree: info/attributes and the
 * .gitattributes files of the directory and its parents. Like IgnoreRules, a level is never
 * changed; enter gives the rules of a subdirectory as a new level.
 */
final class AttributeRules {
	@NotNull
	private final File root;
	/**
	 * The node of the deepest directory up to this one that has a .gitattributes file.
	 */
	@NotNull
	private final AttributesNode node;
	/**
	 * The directory this level was entered for.
	 */
	@NotNull
	private final FilePath directory;

	/**
	 * The attributes of the work tree root before its own .gitattributes is entered. Without
	 * attributesSupported no attributes file is applied.
	 */
	@NotNull
	public static AttributeRules create(@NotNull File root, boolean attributesSupported, boolean fileModeSupported) throws IOException {
		return new AttributeRules(root, AttributesNode.load(root, attributesSupported, true), FilePath.ROOT);
	}

	private AttributeRules(@NotNull File root, @NotNull AttributesNode node, @NotNull FilePath directory) {
		this.root = root;
		this.node = node;
		this.directory = directory;
	}

	/**
	 * The attributes inside the directory: these plus the directory's own .gitattributes.
	 */
	@NotNull
	public AttributeRules enter(@NotNull FilePath directoryPath) throws BaseAppException {
		AttributesNode child;
		try {
			child = node.createChild(directoryPath, node, root);
		} catch (IOException e) {
			throw new BaseAppException(e);
		}
		return new AttributeRules(root, child != null ? child : node, directoryPath);
	}

	/**
	 * Ends the use of the attributes entered for the directory; directoryPath must be the path
	 * they were entered for.
	 */
	public void leave(@NotNull FilePath directoryPath) {
		if (!directory.equals(directoryPath)) {
			throw new IllegalArgumentException("Attributes of " + directory + " left as " + directoryPath);
		}
	}

	/**
	 * The attributes node that answers for the path (its text mode and eol setting), a file of
	 * this level's directory.
	 */
	@NotNull
	public AttributesNode getAttributes(@NotNull FilePath path) {
		return node;
	}
}
