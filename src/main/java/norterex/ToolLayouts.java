/*
 * Holds the paths of the external compare and merge tools, each null while none is set, and writes
 * and reads both through a state writer and reader under two fixed keys.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The external compare and merge tools; null to use the built-in ones.
 */
public final class ToolLayouts implements Persistable {

	@Nullable
	private File compareTool;
	@Nullable
	private File mergeTool;

	@Nullable
	public File getCompareTool() {
		return compareTool;
	}

	public void setCompareTool(@Nullable File compareTool) {
		this.compareTool = compareTool;
	}

	@Nullable
	public File getMergeTool() {
		return mergeTool;
	}

	public void setMergeTool(@Nullable File mergeTool) {
		this.mergeTool = mergeTool;
	}

	/**
	 * The key names here must match those in readFrom, or a saved tool path is not found again on
	 * load.
	 */
	public void writeTo(@NotNull StateWriter writer) throws StateException {
		StateHelper.write(writer, "compareTool", compareTool);
		StateHelper.write(writer, "mergeTool", mergeTool);
	}

	public void readFrom(@NotNull StateReader reader) throws StateException {
		compareTool = StateHelper.read(reader, "compareTool", compareTool);
		mergeTool = StateHelper.read(reader, "mergeTool", mergeTool);
	}
}
