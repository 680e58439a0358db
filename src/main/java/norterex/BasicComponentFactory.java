/*
 * Search matcher base built with false that hands out a new simple search index with default
 * options on each getIndex call.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class BasicComponentFactory extends SearchMatcher {
  public BasicComponentFactory() {
    super(false);
  }

  @Override
  protected @NotNull SearchIndex getIndex() {
    SimpleSearchIndex index = new SimpleSearchIndex(SearchOptions.DEFAULT);
    return index;
  }
}
