/*
 * Logging contract with debug, info and error levels plus an error call that carries a throwable.
 */
package norterex;

public interface Logger2 {

    void debug(String message);

    void info(String message);

    void error(String message);

    void logError(String message, Throwable thrown);
}
