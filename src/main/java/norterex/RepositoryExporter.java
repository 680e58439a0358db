/*
 * Declares listing entries under a path and exporting one resource to a File, both cancellable.
 */
package norterex;

import java.io.File;
import java.util.List;

public interface RepositoryExporter {
    List listEntries(CommandSpec repo, String path, CommandLog log, CancelCheck cancelCheck);

    void exportFile(ResourceLocation path, File entry, CommandLog log, ProgressReporter progress, CancelCheck cancelCheck);
}
