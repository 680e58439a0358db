package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The branch settings of a repository root: how pulled topic branches are joined with the local
 * branch. Null when not set.
 */
public final class BranchSettings implements Persistable {

	@Nullable
	private MergeType topicMergeType;

	public BranchSettings() {
	}

	@Nullable
	public MergeType getTopicMergeType() {
		return topicMergeType;
	}

	public void setTopicMergeType(@Nullable MergeType topicMergeType) {
		this.topicMergeType = topicMergeType;
	}

	public void writeTo(@NotNull StateWriter writer) throws StateException {
		writer.writeString("topicMergeType", topicMergeType != null ? topicMergeType.getName() : null);
	}

	public void readFrom(@NotNull StateReader reader) throws StateException {
		final String name = reader.readString("topicMergeType", null);
		topicMergeType = null;
		for (MergeType type : new MergeType[] {MergeType.MERGE, MergeType.MERGE_COMMIT, MergeType.REBASE}) {
			if (type.getName().equals(name)) {
				topicMergeType = type;
			}
		}
	}
}
