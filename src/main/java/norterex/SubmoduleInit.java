package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Asks whether an uninitialized SVN submodule should be set up: initialized and updated from its
 * SVN location, only initialized, or left alone. It asks when created, on the SWT thread; a
 * cancelled question leaves it invalid.
 */
final class SubmoduleInit {
  @NotNull
  private final RemoteLocator locator;
  private final int choice;

  SubmoduleInit(@NotNull FileSource submodule, boolean useRemote, @NotNull RemoteLocator locator,
                @NotNull DetailsSettings executor, @NotNull ProgressMonitor monitor) {
    this.locator = locator;
    this.choice = ErrorReporter.confirm("Initialize Submodule",
        "Do you want to initialize the SVN submodule '" + submodule.getPath().getDisplayName() + "'?",
        "It will be set up from " + locator.getUrl() + (locator.getBranch() != null ? " (" + locator.getBranch() + ")" : "") + ".",
        "Initialize and Update", "Initialize", false, monitor);
  }

  public boolean isValid() {
    return choice != ErrorReporter.CANCELLED;
  }

  /**
   * Where the submodule is set up from.
   */
  @NotNull
  public SubmoduleTarget getTarget() {
    return new SubmoduleTarget(locator, SvnLocation.EMPTY, locator.getUrl());
  }

  /**
   * Whether the submodule's revisions are fetched when it is set up.
   */
  public boolean isForce() {
    return choice == ErrorReporter.FIRST;
  }

  /**
   * Whether the submodule is updated after it was set up.
   */
  public boolean shouldPull() {
    return choice == ErrorReporter.FIRST;
  }
}
