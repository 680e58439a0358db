/*
 * Opens an output stream on demand, or throws FileNotFoundException when it cannot.
 */
package norterex;

import java.io.FileNotFoundException;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

public interface OutputStreamOpener
{
  @NotNull
  OutputStream open() throws FileNotFoundException;
}
