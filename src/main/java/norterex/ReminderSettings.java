package norterex;

/**
 * Whether closing a project with pushable commits asks first. Enabled until the user turns it off.
 */
public final class ReminderSettings {

  private boolean enabled = true;

  public boolean isEnabled() {
    return this.enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
