package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An undoable operation that tells its listeners after every change, so the actions working on it
 * can update their enabled state.
 */
public interface OperationModel extends Undoable {
  void addListener(@NotNull OperationListener listener);

  /**
   * The text view the operations change.
   */
  @NotNull
  StyledTextView getDocument();
}
