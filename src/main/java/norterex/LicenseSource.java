package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The configured hosting providers (HostingProvider), in the order they are shown.
 */
public final class LicenseSource {

  private final List hostingProviders;

  public LicenseSource(@NotNull List hostingProviders) {
    this.hostingProviders = Collections.unmodifiableList(new ArrayList(hostingProviders));
  }

  @NotNull
  public List getHostingProviders() {
    return hostingProviders;
  }
}
