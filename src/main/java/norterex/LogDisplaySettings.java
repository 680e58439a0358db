package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * How the log opens: with all branches or with the current one only.
 */
public final class LogDisplaySettings implements Persistable {

	private boolean showAllBranches;

	public boolean isShowAllBranches() {
		return showAllBranches;
	}

	public void setShowAllBranches(boolean showAllBranches) {
		this.showAllBranches = showAllBranches;
	}

	public void writeTo(@NotNull StateWriter writer) throws StateException {
		writer.writeBoolean("logShowAllBranches", showAllBranches);
	}

	public void readFrom(@NotNull StateReader reader) throws StateException {
		showAllBranches = reader.readBoolean("logShowAllBranches", showAllBranches);
	}
}
