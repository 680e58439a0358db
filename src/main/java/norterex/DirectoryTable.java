/*
 * Stores the directory tool's executable and argument string as two keyed state values. readFrom
 * passes the current values as the reader's defaults, so a key the reader lacks leaves that
 * setting as it was.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tool run on the selected directory of the directory table: its executable (null for none) and its arguments.
 */
public final class DirectoryTable implements Persistable {

	@Nullable
	private File command;
	@NotNull
	private String arguments = "";

	@Nullable
	public File getCommand() {
		return command;
	}

	public void setCommand(@Nullable File command) {
		this.command = command;
	}

	@NotNull
	public String getArguments() {
		return arguments;
	}

	public void setArguments(@NotNull String arguments) {
		this.arguments = arguments;
	}

	public void writeTo(@NotNull StateWriter writer) throws StateException {
		StateHelper.write(writer, "directoryToolCommand", command);
		writer.writeString("directoryToolArguments", arguments);
	}

	public void readFrom(@NotNull StateReader reader) throws StateException {
		command = StateHelper.read(reader, "directoryToolCommand", command);
		final String arguments = reader.readString("directoryToolArguments", this.arguments);
		this.arguments = arguments != null ? arguments : "";
	}
}
