/*
 * A notification for an update check whose description shows the preamble and detail texts and
 * offers one Open Browser action for the stored URL. Showing it writes the current date into the
 * check timestamp, when one is present.
 */
package norterex;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class UpdateNotification
        extends Notification
{
    /**
     * Each instance creates its own action id, and performAction compares incoming ids against it.
     */
    private final String openBrowserAction = createActionId( "open-brower" );

    final String preamble;
    final String detail;
    final String url;
    final UpdateTimestamp lastChecked;
    final UpdateCheckListener owner;

    /**
     * The url parameter goes to the superclass as the notification id, while url2 is the address
     * that Open Browser opens.
     */
    UpdateNotification( UpdateCheckListener owner, String s, String url, String message, Severity severity, boolean isRead, String preamble, String detail, String url2, UpdateTimestamp time ) {
        super( s, url, message, severity, isRead );

        this.owner = owner;
        this.preamble = preamble;
        this.detail = detail;
        this.url = url2;
        lastChecked = time;
    }

    @Override
    public List describe( @NotNull StyledTextAppender out ) {
        // The newline is appended only when both texts are present. Preamble "A" with detail "B"
        // gives "A\nB", and preamble "A" alone gives just "A".
        if( preamble != null ) {
            out.append( preamble );
        }

        if( detail != null ) {
            if( preamble != null ) {
                out.append( "\n" );
            }
            out.append( detail );
        }
        return Arrays.asList( new ActionItem[]{ new ActionItem( openBrowserAction, "Open Browser" ) } );
    }

    @Override
    public void performAction( @NotNull String action ) {
        if( action.equals( openBrowserAction ) ) {
            BrowserLauncher.open( url );
        }
    }

    @Override
    public void onShow( @NotNull NotificationPopup c ) {
        // A null timestamp is skipped; either way the superclass still handles the popup.
        if( lastChecked != null ) {
            lastChecked.setDate( new Date() );
        }
        super.onShow( c );
    }
}
