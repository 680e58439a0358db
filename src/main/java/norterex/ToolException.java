/*
 * A checked exception that carries only a message, with no cause.
 */
package norterex;

final class ToolException extends Exception {

    public ToolException(String message) {
        super(message);
    }
}
