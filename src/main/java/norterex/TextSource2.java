/*
 * Anything that supplies its text through getText.
 */
package norterex;

public interface TextSource2 {
    String getText();
}
