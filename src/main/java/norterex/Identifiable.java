/*
 * An Element that also exposes a name.
 */
package norterex;

public interface Identifiable extends Element {
    String getName();
}
