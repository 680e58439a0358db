/*
 * Points a file watch at the Mercurial metadata directory inside the given repository directory,
 * building a new File on each call.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

final class LogFileProvider
  implements TreeProvider
{
  final File directory;

  LogFileProvider(File directory)
  {
    this.directory = directory;
  }

  @NotNull
  public File getFile()
  {
    File file = new File(directory, MercurialRepo.HG_DIR.getName());

    return file;
  }
}
