package norterex;

/**
 * Gives access to the toggle of the root model.
 */
public interface ToggleHolder {
  Toggle getToggle();
}
