package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The configured hosting providers (HostingProvider), in the order they are shown, and the
 * settings each of them stores, kept under the provider's id. The providers with an account are
 * the entries of the clone URL menu.
 */
public final class LicenseSource implements Persistable, RepositoryUrlSources {

  private final List hostingProviders;
  private final Map settingsById = new HashMap();

  public LicenseSource(@NotNull List hostingProviders) {
    this.hostingProviders = new ArrayList(hostingProviders);
    for (int i = 0; i < this.hostingProviders.size(); i++) {
      settingsById.put(((HostingProvider) this.hostingProviders.get(i)).getId(), new ProviderSettings());
    }
  }

  /**
   * Adds the provider at the end, with empty settings.
   */
  public void add(@NotNull HostingProvider provider) {
    hostingProviders.add(provider);
    settingsById.put(provider.getId(), new ProviderSettings());
  }

  /**
   * The stored types of these providers' settings: this object, created with the same
   * providers, and the settings types each provider registers.
   */
  @NotNull
  public StateDescriptor create(@NotNull SecureStorage passwordStore) {
    final StateRegistry registry = new StateRegistry();
    registry.register("HostingProviders", LicenseSource.class, new StateFactory() {
      public ProjectContainer create() {
        return new LicenseSource(hostingProviders);
      }
    });
    for (int i = 0; i < hostingProviders.size(); i++) {
      registry.add(((HostingProvider) hostingProviders.get(i)).getSettingsPage());
    }
    return registry;
  }

  /**
   * The settings of the provider with the given id; a provider not in the list has none.
   */
  @NotNull
  public ProviderSettings getSettings(@NotNull String providerId) {
    final ProviderSettings settings = (ProviderSettings) settingsById.get(providerId);
    if (settings == null) {
      throw new IllegalArgumentException("Unknown hosting provider '" + providerId + "'.");
    }
    return settings;
  }

  public void writeTo(@NotNull StateWriter writer) throws StateException {
    for (int i = 0; i < hostingProviders.size(); i++) {
      final String id = ((HostingProvider) hostingProviders.get(i)).getId();
      writer.writeObject(id, getSettings(id).getSettings());
    }
  }

  public void readFrom(@NotNull StateReader reader) throws StateException {
    for (int i = 0; i < hostingProviders.size(); i++) {
      final String id = ((HostingProvider) hostingProviders.get(i)).getId();
      getSettings(id).setSettings(reader.readObject(id, (ProjectContainer) null));
    }
  }

  /**
   * The entry of each provider whose settings name an account's user.
   */
  @NotNull
  public List getSources() {
    final List sources = new ArrayList();
    for (int i = 0; i < hostingProviders.size(); i++) {
      final HostingProvider provider = (HostingProvider) hostingProviders.get(i);
      if (provider.getStore(getSettings(provider.getId())).getUserName() != null) {
        sources.add(provider.createSource(new Notifier() {
          // Nothing in the clone page follows the sources' changes.
          protected void fireChanged() {
          }
        }));
      }
    }
    return sources;
  }

  @NotNull
  public List getHostingProviders() {
    return Collections.unmodifiableList(hostingProviders);
  }
}
