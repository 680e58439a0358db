/*
 * Holds one GitHub repository's name, owner login and clone URL as built by GithubRepoLister. Name
 * and owner are checked for null on construction and in their getters; url is stored without a
 * check.
 */
package norterex;

final class GithubRepo
{
  private final String name;
  private final String owner;
  private final String url;

  public GithubRepo(String name, String owner, String url)
  {
    if (name == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (owner == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    this.name = name;
    this.owner = owner;
    this.url = url;
  }

  public String getUrl() {
    return this.url;
  }

  public String getName() {
    String value = this.name; if (value == null) throw new IllegalStateException("@NotNull method must not return null"); return value;
  }

  public String getOwner() {
    String value = this.owner; if (value == null) throw new IllegalStateException("@NotNull method must not return null"); return value;
  }
}
