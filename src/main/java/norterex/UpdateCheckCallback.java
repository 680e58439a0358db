/*
 * Receives the course of an update check: onStart before the request is sent, onResult only when
 * the answer names a result.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Told when an update check starts and what it found.
 */
public interface UpdateCheckCallback
{
    void onStart( boolean manualCheck, @NotNull ProgressMonitor progress );

    /**
     * id, title and title2 may be null; manualCheck tells whether a user asked for the check.
     */
    void onResult( boolean manualCheck,
                   UpdateResult result, String url,
                   String info, String message,
                   String text, @Nullable String id,
                   @Nullable String title, @Nullable String title2,
                   UpdateTimestamp timestamp,
                   ProgressMonitor progress );
}
