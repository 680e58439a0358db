/*
 * Chooses one action for the single selected row. A COMMIT row starts a merge, a row passing
 * isCherryPickable goes to the selection handler, and a row passing isReverseMergeable is opened
 * through MergeActionHandler.checkAndOpen. The first matching test wins, so a row that also
 * satisfies a later test still takes the earlier branch.
 */
package norterex;

import java.util.Collections;

public final class SmartOpenCommand extends BaseAction {

	private final OperationRequest context;
	private final ComparatorListener options;
	private final OperationFactory opener;
	private final ActionContext mergeConfig;
	private final RepositoryContext2 viewContext;
	private final ToolbarState commitSelectionHandler;

	public SmartOpenCommand(
			OperationRequest context,
			ComparatorListener options,
			OperationFactory opener,
			ActionContext mergeConfig,
			ToolbarState commitSelectionHandler,
			RepositoryContext2 viewContext) {
		this.context = context;

		this.options = options;
		this.opener = opener;
		this.mergeConfig = mergeConfig;
		this.viewContext = viewContext;
		this.commitSelectionHandler = commitSelectionHandler;
		setName("smart-open");
	}

	@Override
	protected void performAction() {
		FileRow item = context.getLogSelection().getSingleItem();
		// Nothing happens when there is no single selected row.
		if (item == null) {
			return;
		}
		FileSource request = item.getRepositoryNode(true);
		if (isMergeStart(item)) {
			MergeStarter.start(request, viewContext.getTaskQueue(),
					options);
		} else if (isCherryPickable(item)) {
			commitSelectionHandler.handle(Collections.singletonList(request));
		} else if (isReverseMergeable(item)) {
			MergeActionHandler.checkAndOpen(
				Collections.singletonList(request), opener, mergeConfig, viewContext);
		}
	}

	private boolean isMergeStart(FileRow commit) {
		return commit.getKind() == EntryKind.COMMIT;
	}

	private boolean isCherryPickable(FileRow commit) {
		SourceKind type = commit.getSourceKind();
		if (type == SourceKind.MULTIPLE) {
			return false;
		}
		EntryKind mode = commit.getKind();
		// Checked before the merge test below, so a remote MERGED row is rejected even if
		// EntryKind.isMerge would accept MERGED.
		if (mode == EntryKind.MERGED && SourceKind.isRemote(type)) {
			return false;
		}
		return !SourceKind.isRemote(type) || EntryKind.isMerge(mode);
	}

	private boolean isReverseMergeable(FileRow commit) {
		return commit.getSourceKind() != SourceKind.NONE
			&& commit.getKind() != EntryKind.REMOTE;
	}
}
