package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What a project window keeps for its repositories: their registry and the settings of the window.
 */
public final class TreeStore {

  @NotNull
  private final RepositoryRegistry registry;
  private final ReminderSettings reminder = new ReminderSettings();

  public TreeStore(@NotNull RepositoryRegistry registry) {
    this.registry = registry;
  }

  @NotNull
  public RepositoryRegistry getRegistry() {
    return registry;
  }

  /**
   * Whether closing the project with pushable commits asks first.
   */
  @NotNull
  public ReminderSettings getReminder() {
    return reminder;
  }
}
