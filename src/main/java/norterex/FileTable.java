package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The file tools of Preferences > Tools > File Tools, in the order they are searched (ColumnRow
 * entries: the tool's file pattern and its properties, such as its command).
 */
public final class FileTable implements Persistable {

	private final List tools = new ArrayList();

	@NotNull
	public List getTools() {
		return tools;
	}

	public void writeTo(@NotNull StateWriter writer) throws StateException {
		writer.writeList("fileTools", tools);
	}

	public void readFrom(@NotNull StateReader reader) throws StateException {
		tools.clear();
		reader.readList("fileTools", tools);
	}
}
