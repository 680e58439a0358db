/*
 * Named item that also exposes a display label string.
 */
package norterex;

public interface NamedItem extends Named {
    String getLabel();
}
