package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A "don't remind me again" choice offered with a question: the label of its check box and what
 * happens when the user checks it.
 */
public interface ReminderTarget {

  @NotNull
  String getLabel();

  /**
   * Called after the question was answered with the check box checked.
   */
  void onDontRemind();
}
