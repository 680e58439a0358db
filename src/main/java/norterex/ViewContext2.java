/*
 * Preferences that also expose the view's content.
 */
package norterex;

public interface ViewContext2 extends Preferences2 {
    ViewContent getContent();
}
