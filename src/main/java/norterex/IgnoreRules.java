package norterex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.eclipse.jgit.ignore.IgnoreNode;
import org.eclipse.jgit.lib.Constants;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The ignore rules that hold in one directory of a work tree: the .gitignore files of the
 * directory and its parents, then info/exclude, then the global excludes file. A level is never
 * changed; enter gives the rules of a subdirectory as a new level on top of this one, so queued
 * directories keep the rules they were queued with.
 */
final class IgnoreRules {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	@NotNull
	private final File root;
	private final boolean ignoreCase;
	@Nullable
	private final IgnoreRules parent;
	/**
	 * The directory the rules of this level are relative to.
	 */
	@NotNull
	private final FilePath directory;
	/**
	 * Asked in order; the first one with an answer decides for this level.
	 */
	@NotNull
	private final List nodes;

	/**
	 * The rules of the work tree root before its own .gitignore is entered. A missing file adds no
	 * rules; globalExcludes may be null.
	 */
	@NotNull
	public static IgnoreRules create(@NotNull File root, @NotNull File excludeFile, @Nullable File globalExcludes,
	                                 boolean ignoreCase, boolean fileModeSupported) throws IOException {
		List nodes = new ArrayList();
		IgnoreNode exclude = readRules(excludeFile, ignoreCase);
		if (exclude != null) {
			nodes.add(exclude);
		}
		IgnoreNode global = globalExcludes != null ? readRules(globalExcludes, ignoreCase) : null;
		if (global != null) {
			nodes.add(global);
		}
		return new IgnoreRules(root, ignoreCase, null, FilePath.ROOT, nodes);
	}

	private IgnoreRules(@NotNull File root, boolean ignoreCase, @Nullable IgnoreRules parent,
	                    @NotNull FilePath directory, @NotNull List nodes) {
		this.root = root;
		this.ignoreCase = ignoreCase;
		this.parent = parent;
		this.directory = directory;
		this.nodes = nodes;
	}

	/**
	 * The rules inside the directory: these plus the directory's own .gitignore.
	 */
	@NotNull
	public IgnoreRules enter(@NotNull FilePath directoryPath) throws BaseAppException {
		File file = new File(new File(root, directoryPath.toOsPath()), Constants.DOT_GIT_IGNORE);
		IgnoreNode node;
		try {
			node = readRules(file, ignoreCase);
		} catch (IOException e) {
			throw new BaseAppException(e);
		}
		List nodes = node != null ? Collections.singletonList(node) : Collections.emptyList();
		return new IgnoreRules(root, ignoreCase, this, directoryPath, nodes);
	}

	/**
	 * Ends the use of the rules entered for the directory; directoryPath must be the path they were
	 * entered for.
	 */
	public void leave(@NotNull FilePath directoryPath) {
		if (!directory.equals(directoryPath)) {
			throw new IllegalArgumentException("Rules of " + directory + " left as " + directoryPath);
		}
	}

	/**
	 * Whether the path is ignored. Everything below an ignored directory is ignored too.
	 */
	public boolean isIgnored(@NotNull FilePath path, boolean isDirectory) {
		if (path.isRoot()) {
			return false;
		}
		FilePath parentPath = path.getParent();
		if (parentPath != null && !parentPath.isRoot() && isIgnored(parentPath, true)) {
			return true;
		}
		for (IgnoreRules level = this; level != null; level = level.parent) {
			FilePath relative = path.relativeTo(level.directory);
			if (relative == null || relative.isRoot()) {
				continue;
			}
			String target = relative.getPath();
			if (ignoreCase) {
				target = target.toLowerCase(Locale.ROOT);
			}
			for (Object node : level.nodes) {
				switch (((IgnoreNode) node).isIgnored(target, isDirectory)) {
					case IGNORED:
						return true;
					case NOT_IGNORED:
						return false;
					default:
						break;
				}
			}
		}
		return false;
	}

	/**
	 * Whether the file is the repository's administrative directory, ".git", which is never
	 * scanned.
	 */
	public boolean isAdminDirectory(@NotNull File file) {
		String name = file.getName();
		return ignoreCase ? Constants.DOT_GIT.equalsIgnoreCase(name) : Constants.DOT_GIT.equals(name);
	}

	/**
	 * The rules of the file, or null when there is no such file. With ignoreCase the patterns are
	 * lower-cased, as are the paths they are matched against.
	 */
	@Nullable
	private static IgnoreNode readRules(@NotNull File file, boolean ignoreCase) throws IOException {
		if (!file.isFile()) {
			return null;
		}
		String text = new String(Files.readAllBytes(file.toPath()), UTF8);
		if (ignoreCase) {
			text = text.toLowerCase(Locale.ROOT);
		}
		IgnoreNode node = new IgnoreNode();
		node.parse(new ByteArrayInputStream(text.getBytes(UTF8)));
		return node;
	}
}
