package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the actions that work on an undoable operation, such as undo, redo and complete.
 */
public abstract class OperationAction extends ActionBase<Undoable> {

  protected OperationAction(@NotNull Undoable operation) {
    super(operation);
  }
}
