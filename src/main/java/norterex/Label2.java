/*
 * Key type whose text is available through getText.
 */
package norterex;

public interface Label2 {
    String getText();
}
