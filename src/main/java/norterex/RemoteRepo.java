package norterex;

/**
 * A repository listed by a hosting service: display name, optional owner or project, and clone URL.
 */
final class RemoteRepo
{
  private final String name;
  private final String owner;
  private final String url;

  public RemoteRepo(String name, String owner, String url)
  {
    if (name == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (url == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    this.name = name;
    // owner may be null; services without owners or projects pass null.
    this.owner = owner;
    this.url = url;
  }

  public String getName() {
    return this.name;
  }

  public String getOwner() {
    return this.owner;
  }

  public String getUrl() {
    return this.url;
  }
}
