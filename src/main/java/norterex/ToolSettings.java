package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The settings of the external tools: the programs that open files, chosen by file pattern, and
 * the external compare and merge tools of the layout settings.
 */
public final class ToolSettings {

	private final ToolLayouts toolLayouts;
	@Nullable
	private String command;

	public ToolSettings(@NotNull ToolLayouts toolLayouts) {
		this.toolLayouts = toolLayouts;
	}

	@NotNull
	public ToolLayouts getToolLayouts() {
		return toolLayouts;
	}

	/**
	 * The program that opens files and directories; null while none is configured.
	 */
	@Nullable
	public String getCommand() {
		return command;
	}

	public void setCommand(@Nullable String command) {
		this.command = command;
	}
}
