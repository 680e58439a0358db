package norterex;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Combo box of the remotes to pull from. It either lists the remotes of one repository, or, for
 * several repositories, stands for the default remote of each.
 */
final class RemoteCombo extends RemoteChooserBase<RemoteUrlEntry> {

	/**
	 * The repository whose remotes are listed; null while the combo stands for several
	 * repositories.
	 */
	@Nullable
	private GitRepository repository;

	private RemoteCombo(@Nullable String label, @NotNull Composite panel) {
		super(label, panel);
	}

	@NotNull
	public static RemoteCombo createChooser(@Nullable String label, @NotNull Composite panel) {
		return new RemoteCombo(label, panel);
	}

	/**
	 * Lists the remotes of the repository and selects the one its current branch tracks.
	 */
	public static void chooseRemote(@NotNull RemoteCombo combo, @NotNull GitRepository repository, @NotNull List entries) {
		combo.repository = repository;
		combo.setItems(entries);
		combo.setSelection(getDefault(repository, entries));
	}

	/**
	 * The remote to use per repository: the selected one for the listed repository, else the
	 * default remote of each repository.
	 */
	@NotNull
	public static Map mapSelections(@NotNull RemoteCombo combo, @NotNull Map remotesByRepository) {
		if (combo.repository != null) {
			return Collections.singletonMap(combo.repository, combo.getSelection());
		}
		Map result = new HashMap();
		for (Iterator it = remotesByRepository.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry) it.next();
			GitRepository repository = (GitRepository) entry.getKey();
			result.put(repository, getDefault(repository, (List) entry.getValue()));
		}
		return result;
	}

	/**
	 * Whether the combo lists the remotes of a single repository.
	 */
	public boolean isSingleRemote() {
		return repository != null;
	}

	@NotNull
	@Override
	protected String getBranchName(@NotNull RemoteUrlEntry entry) {
		Remote remote = entry.getRemote();
		// The blank entry has no remote and shows as empty text.
		return remote != null ? remote.getName() : "";
	}

	/**
	 * The entry tracked by the repository's current branch, else the first entry.
	 */
	private static RemoteUrlEntry getDefault(@NotNull GitRepository repository, @NotNull List entries) {
		GitRef head = repository.getHead();
		for (Iterator it = entries.iterator(); it.hasNext(); ) {
			RemoteUrlEntry entry = (RemoteUrlEntry) it.next();
			if (head != null && entry.getExtraUrls().contains(head)) {
				return entry;
			}
		}
		return entries.isEmpty() ? null : (RemoteUrlEntry) entries.get(0);
	}
}
