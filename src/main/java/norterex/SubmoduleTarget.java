package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where a submodule is taken from: the repository locator, the Subversion location within it,
 * and the URL of the parent it was resolved against. It is stored as the submodule's repository
 * option when the submodule is initialized.
 */
public final class SubmoduleTarget {
  @NotNull
  final RemoteLocator locator;
  @Nullable
  final SvnLocation location;
  @NotNull
  final ResourceLocation parentUrl;

  public SubmoduleTarget(@NotNull RemoteLocator locator, @Nullable SvnLocation location, @NotNull ResourceLocation parentUrl) {
    this.locator = locator;
    this.location = location;
    this.parentUrl = parentUrl;
  }
}
