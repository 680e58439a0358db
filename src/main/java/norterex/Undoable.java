package norterex;

/**
 * The operation that undo, redo and complete actions work on. Each action applies only while the
 * matching can-method allows it.
 */
public interface Undoable {

  boolean canUndo();

  boolean canRedo();

  boolean canComplete();

  void undo();

  void redo();

  void complete();
}
