/*
 * Tree provider holding one file; getFile throws IllegalStateException instead of returning a null
 * file.
 */
package norterex;

import java.io.File;

final class FileProvider
  implements TreeProvider
{
  final File file;
  
  FileProvider(File file)
  {
    this.file = file;
  }
  
  public File getFile()
  {
    File result = this.file; if (result == null) throw new IllegalStateException("@NotNull method must not return null"); return result;
  }
  
}
