package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks the update server whether a newer version is available. The request goes to the update
 * url with the channel and the action added, through the proxy settings. The answer is read as
 * properties named after the values the listener receives: "result" (NEW_VERSION,
 * MAJOR_UPGRADE or INFO), "url", "info", "message", "text", "id", "title" and "title2". An
 * answer without a result means there is nothing new, and nothing is reported.
 */
public final class UpdateChecker
{
    static final Log log = LogFactory.getLog( "norterex.updateChecker" );

    private final URL url;
    private final ProductVersion version;
    private final boolean enabled;
    private final String channel;
    private final long interval;
    private final UpdateTimestamp timestamp;
    private final ConnectionSettings proxySettings;
    private final String action;

    private UpdateCheckCallback listener = new ResultDialog();

    /**
     * enabled turns the automatic checks on; manual checks always run. An automatic check is
     * skipped while the last shown result is less than interval milliseconds old.
     */
    public UpdateChecker( @NotNull URL url, @NotNull ProductVersion version, boolean enabled, String channel, long interval,
                          @NotNull UpdateTimestamp timestamp, @NotNull ConnectionSettings proxySettings, @NotNull String action ) {
        super();

        this.url = url;
        this.version = version;
        this.enabled = enabled;
        this.channel = channel;
        this.interval = interval;
        this.timestamp = timestamp;
        this.proxySettings = proxySettings;
        this.action = action;
    }

    @NotNull
    public synchronized UpdateCheckCallback getListener() {
        return listener;
    }

    public synchronized void setListener( @NotNull UpdateCheckCallback listener ) {
        this.listener = listener;
    }

    /**
     * Runs the check on the calling thread, which must not be the SWT thread. A request that
     * fails is logged and reports no result.
     */
    public void check( boolean manualCheck, @NotNull ProgressMonitor progress ) {
        if( !manualCheck && !isCheckDue() ) {
            return;
        }

        final UpdateCheckCallback callback = getListener();
        callback.onStart( manualCheck, progress );

        final Properties answer;
        try {
            answer = request();
        } catch( final IOException e ) {
            log.error( "could not check for a new version of " + version.getDisplayedVersion() + " at " + url, e );
            return;
        }

        final String result = answer.getProperty( "result" );
        if( result == null || result.trim().length() == 0 ) {
            log.info( "no new version for " + version.getDisplayedVersion() );
            return;
        }

        callback.onResult( manualCheck,
                           UpdateResult.valueOf( result.trim() ),
                           answer.getProperty( "url" ),
                           answer.getProperty( "info" ),
                           answer.getProperty( "message" ),
                           answer.getProperty( "text" ),
                           answer.getProperty( "id" ),
                           answer.getProperty( "title" ),
                           answer.getProperty( "title2" ),
                           timestamp,
                           progress );
    }

    private boolean isCheckDue() {
        if( !enabled ) {
            return false;
        }

        final Date lastShown = timestamp.getDate();
        return lastShown == null || System.currentTimeMillis() - lastShown.getTime() >= interval;
    }

    @NotNull
    private Properties request() throws IOException {
        final URL requestUrl;
        try {
            requestUrl = new URL( url.toExternalForm()
                                  + "&channel=" + URLEncoder.encode( String.valueOf( channel ), "UTF-8" )
                                  + "&action=" + URLEncoder.encode( action, "UTF-8" ) );
        } catch( final MalformedURLException e ) {
            throw new CgRuntimeException( e );
        }

        if( log.isDebugEnabled() ) {
            log.debug( "checking " + requestUrl );
        }

        final Properties answer = new Properties();
        final InputStream stream = HttpConnections.open( requestUrl, 10000, 10000, proxySettings ).getInputStream();
        try {
            answer.load( stream );
        } finally {
            stream.close();
        }
        return answer;
    }

    /**
     * The listener a checker starts with: a manual check shows its result in a message.
     */
    private static final class ResultDialog
        implements UpdateCheckCallback
    {
        public void onStart( boolean manualCheck, @NotNull ProgressMonitor progress ) {
        }

        public void onResult( final boolean manualCheck,
                              final UpdateResult result, final String url,
                              final String info, final String message,
                              final String text, @Nullable final String id,
                              @Nullable final String title, @Nullable final String title2,
                              final UpdateTimestamp timestamp,
                              final ProgressMonitor progress )
        {
            if( !manualCheck ) {
                return;
            }

            SwtThread.runSync( new Runnable() {
                public void run() {
                    ErrorReporter.showMessage( "Check for Update", message, text, false, progress );
                }
            } );
        }
    }
}
