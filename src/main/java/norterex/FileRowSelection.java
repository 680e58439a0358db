package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The rows selected in the files table of a project window, taken when it was created: each file
 * row (FileEntry) of the directory focused in the tree, as a FileRow.
 */
public final class FileRowSelection {
	@NotNull
	private final List rows;

	private FileRowSelection(@NotNull List rows) {
		this.rows = rows;
	}

	/**
	 * Empty when no directory with a repository is focused.
	 */
	@NotNull
	static FileRowSelection of(@Nullable RepositoryView view, @NotNull List selectedRows) {
		if (view == null) {
			return new FileRowSelection(Collections.emptyList());
		}
		FileSource directory = view.getRelativeLocation(false);
		FileSource rootDirectory = view.getRelativeLocation(true);
		List rows = new ArrayList();
		for (Iterator i = selectedRows.iterator(); i.hasNext();) {
			Object row = i.next();
			if (!(row instanceof FileEntry)) {
				continue;
			}
			FileEntry entry = (FileEntry) row;
			// The table also lists the files below the directory, so the path is taken from the file.
			FileSource source = new FileSource(directory.getRepository(), directory.getRepository().resolve(entry.getFile()));
			FileSource rootSource = new FileSource(rootDirectory.getRepository(), rootDirectory.getRepository().resolve(entry.getFile()));
			rows.add(new FileRow(entry, source, rootSource));
		}
		return new FileRowSelection(rows);
	}

	/**
	 * The single selected row; null when none or more than one is selected.
	 */
	@Nullable
	public FileRow getSingleItem() {
		return rows.size() == 1 ? (FileRow) rows.get(0) : null;
	}

	public boolean hasEntries() {
		return !rows.isEmpty();
	}

	/**
	 * The files (FileSource in their own repository) of the selected rows.
	 */
	@NotNull
	public List getItems() {
		List items = new ArrayList();
		for (Iterator i = rows.iterator(); i.hasNext();) {
			items.add(((FileRow) i.next()).getRepositoryNode(false));
		}
		return items;
	}
}
