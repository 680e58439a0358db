package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A message shown in the notification popup of the status bar. Subclasses describe their details
 * and offer actions; an action is identified by the id createActionId returns and is run through
 * performAction.
 */
public abstract class Notification {

    private final String kind;
    private final String id;
    private final String message;
    private final Severity severity;
    private final boolean dismissable;

    /**
     * kind names the sort of notification, id (may be null) tells apart notifications of one
     * kind.
     */
    protected Notification(@NotNull String kind, @Nullable String id, @NotNull String message, @NotNull Severity severity, boolean dismissable) {
        this.kind = kind;
        this.id = id;
        this.message = message;
        this.severity = severity;
        this.dismissable = dismissable;
    }

    @NotNull
    public String getMessage() {
        return message;
    }

    @NotNull
    public Severity getSeverity() {
        return severity;
    }

    public boolean isDismissable() {
        return dismissable;
    }

    /**
     * Appends the details to out and returns the actions (ActionItem) offered below them.
     */
    public abstract List describe(@NotNull StyledTextAppender out);

    public abstract void performAction(@NotNull String action);

    /**
     * Removes this notification from the center that shows it.
     */
    public void dismiss(@NotNull NotificationCenter center) {
        center.remove(this);
    }

    /**
     * Called when the popup shows this notification.
     */
    public void onShow(@NotNull NotificationPopup popup) {
    }

    /**
     * Runs the action whose link or button was clicked.
     */
    public final void runAction(@NotNull String action) {
        performAction(action);
    }

    /**
     * Action ids are unique across notifications, so a link target always belongs to its
     * notification.
     */
    @NotNull
    protected final String createActionId(@NotNull String name) {
        return kind + (id != null ? "/" + id : "") + "#" + name;
    }

    @Override
    public String toString() {
        return kind + (id != null ? "/" + id : "") + ": " + message;
    }
}
