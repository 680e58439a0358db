package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The settings of the project's tables: whether grid lines are shown, and the tools run on the
 * entries of the file table and of the directory table.
 */
public final class TableLayouts implements Persistable {

	private boolean showGridLines;
	private final FileTable fileTable = new FileTable();
	private final DirectoryTable directoryTable = new DirectoryTable();

	public boolean isShowGridLines() {
		return showGridLines;
	}

	public void setShowGridLines(boolean showGridLines) {
		this.showGridLines = showGridLines;
	}

	@NotNull
	public FileTable getFileTable() {
		return fileTable;
	}

	@NotNull
	public DirectoryTable getDirectoryTable() {
		return directoryTable;
	}

	public void writeTo(@NotNull StateWriter writer) throws StateException {
		writer.writeBoolean("showGridLines", showGridLines);
		fileTable.writeTo(writer);
		directoryTable.writeTo(writer);
	}

	public void readFrom(@NotNull StateReader reader) throws StateException {
		showGridLines = reader.readBoolean("showGridLines", showGridLines);
		fileTable.readFrom(reader);
		directoryTable.readFrom(reader);
	}
}
