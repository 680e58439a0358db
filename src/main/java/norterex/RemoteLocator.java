/*
 * An immutable pair of a remote URL and an optional branch, created only through of, which rejects
 * a null URL. Two locators are equal when their URLs print the same and their branches match,
 * nulls included.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where a repository is fetched from: its URL and, optionally, the branch to use there.
 */
public final class RemoteLocator {

  @NotNull
  private final ResourceLocation url;
  @Nullable
  private final String branch;

  private RemoteLocator(@NotNull ResourceLocation url, @Nullable String branch) {
    this.url = url;
    this.branch = branch;
  }

  @NotNull
  public static RemoteLocator of(@NotNull ResourceLocation url, @Nullable String branch) {
    if (url == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    return new RemoteLocator(url, branch);
  }

  @NotNull
  public ResourceLocation getUrl() {
    return this.url;
  }

  @Nullable
  public String getBranch() {
    return this.branch;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof RemoteLocator && this.url.toString().equals(((RemoteLocator) o).url.toString()) && ObjectUtils.equal(this.branch, ((RemoteLocator) o).branch);
  }

  @Override
  public int hashCode() {
    // Only the URL feeds the hash, so locators that differ only in branch share a hash code but
    // stay unequal.
    return this.url.toString().hashCode();
  }

  @Override
  public String toString() {
    // With branch "main" this prints the URL followed by " (main)"; without a branch it prints
    // just the URL.
    return this.branch != null ? this.url + " (" + this.branch + ")" : this.url.toString();
  }
}
