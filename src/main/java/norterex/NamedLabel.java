/*
 * Pairs a Label2 with a name.
 */
package norterex;

public interface NamedLabel {
    Label2 getLabel();

    String getName();
}
