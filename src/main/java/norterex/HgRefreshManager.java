package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Feeds the refresh task of a Mercurial project window with the changes the file monitor sees
 * below the working directories of the project's repositories.
 */
final class HgRefreshManager implements ChangeListener2 {
	@NotNull
	private final RefreshTask refresher;
	@NotNull
	private final FilePath metadataDir;
	@NotNull
	private final FileWatcher watcher;
	private final List roots = new ArrayList();

	HgRefreshManager(@NotNull RefreshTask refresher, @NotNull FilePath metadataDir, @NotNull FileWatcher watcher) {
		this.refresher = refresher;
		this.metadataDir = metadataDir;
		this.watcher = watcher;
	}

	/**
	 * The repository of the item, its metadata directory included, is watched from now on.
	 */
	public void register(@NotNull FileItem item) {
		File root = ((Repository)item.getNode()).getPath().toFile();
		synchronized (roots) {
			roots.add(root);
		}
		watcher.watch(this, root, new FileProvider(new File(root, metadataDir.getPath())));
	}

	public void unregister(@NotNull FileItem item) {
		unwatch(((Repository)item.getNode()).getPath().toFile());
	}

	/**
	 * Stops watching the working directory of the repository.
	 */
	public void stopWatching(@NotNull RepositoryEntry entry) {
		unwatch(((WorkingCopy)entry.getWorkingCopy()).getLocation().getDirectory());
	}

	private void unwatch(@NotNull File root) {
		synchronized (roots) {
			roots.remove(root);
		}
		watcher.unwatch(this, root);
	}

	public void onChange(FileChangeEvent event) {
		File root = findRoot(event.getRoot());
		if (root == null) {
			return;
		}
		FilePath path = PathUtils.relativize(root, event.getFile());
		if (path == null) {
			return;
		}
		// hg creates and deletes temporary and lock files in its metadata directory on every
		// status run; only changes that stay there (dirstate, branch, store) need a refresh.
		if (metadataDir.isPrefixOf(path) && !event.getFile().exists()) {
			return;
		}
		refresher.refresh(root, Collections.singletonList(new Target(path, Phase.DEFAULT, false)));
	}

	/**
	 * The watched working directory that is the directory or one of its ancestors.
	 */
	@Nullable
	private File findRoot(@NotNull File directory) {
		synchronized (roots) {
			for (Iterator i = roots.iterator(); i.hasNext(); ) {
				File root = (File)i.next();
				if (PathUtils.relativize(root, directory) != null) {
					return root;
				}
			}
		}
		return null;
	}
}
