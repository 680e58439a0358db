package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The settings of the external tools: the external compare and merge tools of the layout settings.
 */
public final class ToolSettings {

	private final ToolLayouts toolLayouts;

	public ToolSettings(@NotNull ToolLayouts toolLayouts) {
		this.toolLayouts = toolLayouts;
	}

	@NotNull
	public ToolLayouts getToolLayouts() {
		return toolLayouts;
	}
}
