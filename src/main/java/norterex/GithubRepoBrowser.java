package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Lists the repositories of a GitHub account. It reports through the notifier it was created with
 * and reaches GitHub with the provider's client config.
 */
final class GithubRepoBrowser implements RepoSource, RepoBrowser {
  @NotNull
  private final Notifier notifier;
  @NotNull
  private final ClientConfig config;

  public GithubRepoBrowser(@NotNull Notifier notifier, @NotNull ClientConfig config) {
    if (notifier == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (config == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    this.notifier = notifier;
    this.config = config;
  }
}
