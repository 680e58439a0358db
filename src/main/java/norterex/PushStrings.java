/*
 * Fixed English labels for the push dialog; pushName reuses pushTitle, so the OK button reads
 * Push.
 */
package norterex;

public class PushStrings {
    public static String forcePushTitle() {
        return "Force push (and create a new remote head or branch, if necessary)";
    }

    public static String pushTitle() {
        return "Push";
    }

    public static String pushName() {
        return pushTitle();
    }
}
