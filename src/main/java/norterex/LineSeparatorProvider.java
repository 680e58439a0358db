/*
 * Supplies a LineSeparator, which is one of that class's fixed instances unless null is returned.
 */
package norterex;

public interface LineSeparatorProvider {
    public LineSeparator getLineSeparator();
}
