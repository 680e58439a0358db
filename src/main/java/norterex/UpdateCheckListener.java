/*
 * Wraps the update checker's previous listener. It forwards start events unchanged but forwards
 * results only for manual checks. Every result, manual or automatic, also adds an
 * UpdateNotification to the notification center.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class UpdateCheckListener
    implements UpdateCheckCallback
{
    private final UpdateCheckCallback delegate;
    final UpdateChecker updateChecker;
    final AppContext context;

    UpdateCheckListener( AppContext context, UpdateChecker updateChecker) {
        super();

        this.context = context;
        this.updateChecker = updateChecker;
        // The delegate is captured when this object is constructed, so it is whatever listener the
        // checker held before this one was installed.
        this.delegate = updateChecker.getListener();
    }

    public void onStart( boolean manualCheck, @NotNull ProgressMonitor progress ) {
        delegate.onStart( manualCheck, progress );
    }

    public void onResult( final boolean manualCheck,
                          final UpdateResult result, final String url,
                          final String info, final String message,
                          final String text, @Nullable final String id,
                          @Nullable final String title, @Nullable final String title2,
                          final UpdateTimestamp timestamp,
                          final ProgressMonitor progress )
    {
        if( manualCheck ) {
            delegate.onResult( manualCheck, result, url, info, message, text, id, title, title2, timestamp, progress );
        }

        // NEW_VERSION gives the kind "version" and an id made of the URL plus the current millis,
        // so each result gets a distinct id. MAJOR_UPGRADE gives "major" with a null id. INFO
        // gives "info" with the URL as the id. Any other result is expected not to occur, as
        // Assertions.check asserts.
        String kind;
        String notificationId;
        if( result == UpdateResult.NEW_VERSION ) {
            kind = "version";
            notificationId = url + "-" + System.currentTimeMillis();
        } else if( result == UpdateResult.MAJOR_UPGRADE ) {
            kind = "major";
            notificationId = null;
        } else {
            Assertions.check( result == UpdateResult.INFO );
            kind = "info";
            notificationId = url;
        }

        // text becomes the notification's preamble, title becomes its detail, and title2 becomes
        // the URL that Open Browser opens. The notification has INFO severity and is created
        // already read.
        context.mainWindow.add(
            new UpdateNotification( this,
                             "update-check-" + kind,
                             notificationId,
                             message,
                             Severity.INFO,
                             true,
                             text, title, title2, timestamp ) );
    }
}
