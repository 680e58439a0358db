package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The tools offered for the selected files of the file table (ColumnRow entries: the tool's name
 * and its properties, such as its command).
 */
public final class FileTable {

	private final List tools = new ArrayList();

	@NotNull
	public List getTools() {
		return tools;
	}
}
