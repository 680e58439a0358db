/*
 * Feature switches that the editor key handlers query on each key event before acting.
 */
package norterex;

public interface EditorOptions {

  boolean isSmartHomeEnabled();

  boolean isTrimTrailingEnabled();

  boolean isAutoIndentEnabled();

  boolean isSelectBlankEnabled();

  boolean isBlockIndentEnabled();

  boolean isAutoCompleteEnabled();
}
