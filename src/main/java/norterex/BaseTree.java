package norterex;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.util.RawParseUtils;
import org.eclipse.jgit.util.IO;
import org.jetbrains.annotations.NotNull;

/**
 * The submodules a work tree declares in its .gitmodules file, by path.
 */
final class BaseTree {
	private static final String MODULES_FILE = ".gitmodules";

	@NotNull
	private final Set<FilePath> submodulePaths;

	/**
	 * Reads .gitmodules of the work tree; throws BaseAppException when it cannot be read or
	 * parsed.
	 */
	@NotNull
	public static BaseTree create(@NotNull File workTree, @NotNull ConfigStack config) throws BaseAppException {
		File modulesFile = new File(workTree, MODULES_FILE);
		Set<FilePath> paths = new LinkedHashSet<FilePath>();
		if (modulesFile.isFile()) {
			Config modules = new Config();
			try {
				modules.fromText(RawParseUtils.decode(IO.readFully(modulesFile)));
			} catch (IOException e) {
				throw new BaseAppException(e);
			} catch (ConfigInvalidException e) {
				throw new BaseAppException(e);
			}
			for (String name : modules.getSubsections("submodule")) {
				String path = modules.getString("submodule", name, "path");
				if (path != null && FilePath.isValid(path)) {
					paths.add(FilePath.of(path));
				}
			}
		}
		return new BaseTree(paths);
	}

	/**
	 * A tree that declares no submodules, for when .gitmodules cannot be used.
	 */
	@NotNull
	public static BaseTree create(@NotNull File workTree) {
		return new BaseTree(Collections.<FilePath>emptySet());
	}

	private BaseTree(@NotNull Set<FilePath> submodulePaths) {
		this.submodulePaths = submodulePaths;
	}

	@NotNull
	public Set<FilePath> getSubmodulePaths() {
		return Collections.unmodifiableSet(submodulePaths);
	}
}
