/*
 * Contract for anything that builds and returns a search index.
 */
package norterex;

public interface ComponentFactory {
  SearchIndex create();
}
