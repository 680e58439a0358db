/*
 * Search matcher base whose subclasses choose the exact-match preference. getIndex builds a new
 * simple search index through create(true, default options).
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class ToggleComponentFactory extends SearchMatcher {
  protected ToggleComponentFactory(boolean preferExactMatches) {
    super(preferExactMatches);
  }

  @Override
  protected @NotNull SearchIndex getIndex() {
    SearchIndex index = SimpleSearchIndex.create(true, SearchOptions.DEFAULT);
    return index;
  }
}
