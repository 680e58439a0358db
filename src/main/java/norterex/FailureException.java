/*
 * A checked exception type with no fields, constructors or message.
 */
package norterex;

public final class FailureException extends Exception {
}
