package norterex;

/**
 * Fixed user-facing labels shared by the message classes of the remote commands.
 */
public class BaseMessages {

    public static String remoteLabel() {
        return "Remote:";
    }
}
