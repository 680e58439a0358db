package norterex;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Starts the file tool the preferences name for a working file (Tools > File Tools): the first of
 * the list whose pattern matches the file's name.
 */
public final class MergeLauncher {
  @NotNull
  private final FileTable fileTable;
  @Nullable
  private final ColumnRow tool;

  public MergeLauncher(@NotNull FileTable fileTable) {
    this(fileTable, null);
  }

  private MergeLauncher(@NotNull FileTable fileTable, @Nullable ColumnRow tool) {
    this.fileTable = fileTable;
    this.tool = tool;
  }

  /**
   * The launcher for the file of that name; it has no tool when no pattern matches.
   */
  @NotNull
  public MergeLauncher forFile(@NotNull String fileName) throws BaseAppException {
    for (Object row : fileTable.getTools()) {
      for (PathPattern pattern : PathPattern.parse(((ColumnRow) row).getName())) {
        if (pattern.matches(fileName)) {
          return new MergeLauncher(fileTable, (ColumnRow) row);
        }
      }
    }
    return new MergeLauncher(fileTable, null);
  }

  /**
   * The tool gets its arguments and the file, in the file's directory or in the program's working
   * directory, as its Run In says.
   */
  @NotNull
  public Runnable prepare(@NotNull File workFile, String contentName, @NotNull ToolLayouts tools, @NotNull ProgressMonitor monitor) throws BaseAppException {
    if (tool == null) {
      throw new BaseAppException(OpenTexts.getNotConfiguredMessage(), OpenTexts.getNotConfiguredDetails());
    }
    final List<String> command = ExternalOpener.commandLine(tool.getProperty(ColumnSource.COMMAND), tool.getProperty(ColumnSource.ARGUMENTS), workFile);
    return new ToolProcess(command, tool.getProperty(ColumnSource.FILE_DIRECTORY) != null ? workFile.getParentFile() : null, monitor);
  }
}
