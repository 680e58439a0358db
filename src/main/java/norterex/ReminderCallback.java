/*
 * Adds a "Don't remind me again" choice to the pushable commits prompt; choosing it turns the
 * reminder setting off.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class ReminderCallback implements ReminderTarget {
  
  final ReminderSettings reminder;
  final ProjectView owner;

  ReminderCallback(ProjectView owner, ReminderSettings reminder) {
    this.owner = owner;
    this.reminder = reminder;
  }

  @NotNull
  public String getLabel() {
    return "Don't remind me again";
  }

  public void onDontRemind() {
    reminder.setEnabled(false);
  }
}
