package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A hosting service the preferences show a page for, identified by its id.
 */
public interface HostingProvider
{
  @NotNull
  String getId();

  @NotNull
  String getDisplayName();
}
