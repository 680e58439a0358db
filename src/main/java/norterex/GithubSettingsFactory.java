/*
 * Builds GithubSettings from the provider's application context each time the registry asks.
 */
package norterex;

class GithubSettingsFactory
  implements StateFactory
{
  final GithubProvider provider;

  GithubSettingsFactory(GithubProvider provider)
  {
    this.provider = provider;
  }

  public ProjectContainer create()
  {
    return new GithubSettings(this.provider.context);
  }
}
