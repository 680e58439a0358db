/*
 * Writes info messages to standard output and errors to standard error, discards debug messages,
 * and for logError also prints the throwable's stack trace when one is given.
 */
package norterex;

public class ConsoleLogger implements Logger2 {

    public void debug(String message) {}

    public void info(String message) {
        System.out.println(message);
    }

    public void error(String message) {
        System.err.println(message);
    }

    public void logError(String message, Throwable thrown) {
        System.err.println(message);
        if (thrown != null) {
            thrown.printStackTrace();
        }
    }
}
