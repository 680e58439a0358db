/*
 * Log source provider that also hands out the revision model, root model, cache and runner.
 */
package norterex;

public interface LogContext2 extends LogSourceProvider {

  public FilterService getRevisionModel();

  public RepoContextFactory getRootModel();

  public LogViewCache getCache();

  public DetailsSettings getRunner();
}
