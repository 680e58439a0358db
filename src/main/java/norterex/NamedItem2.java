/*
 * A revision-like item with a label, a name and a message.
 */
package norterex;

public interface NamedItem2 {
    Label2 getLabel();

    String getName();

    String getMessage();
}
