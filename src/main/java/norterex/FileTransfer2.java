/*
 * Declares a transfer between two remote locators, with log, progress and cancel check.
 */
package norterex;

import java.io.File;

public interface FileTransfer2 {
    void transferFile(RemoteLocator source, RemoteLocator destination, Long fileSize, TransferOptions entry, File syncTime, CommandLog log, ProgressReporter progress, CancelCheck cancel) throws BaseAppException;
}
