package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What has to be refreshed in one repository after an operation: a path, how much of it, and
 * whether the path is a container of other entries.
 */
final class Target {
  @NotNull
  final FilePath path;
  @NotNull
  final Phase phase;
  final boolean container;

  Target(@NotNull FilePath path, @NotNull Phase phase, boolean container) {
    this.path = path;
    this.phase = phase;
    this.container = container;
  }
}
