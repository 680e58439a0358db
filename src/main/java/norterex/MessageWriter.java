package norterex;

/**
 * Receives the commit message when the dialog closes and no message is stored yet.
 */
public interface MessageWriter {

    void write(String message) throws BaseAppException;
}
