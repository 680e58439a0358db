/*
 * Returns one fixed English label, the same on every call.
 */
package norterex;

public class LogStrings {
    public static String getProgressLabel() {
        return "Progress";
    }
}
