/*
 * Holds one FileSource; instances are made only through the static of factory, because the
 * constructor is private.
 */
package norterex;

public final class LogRepository {

  public static LogRepository of(final FileSource repository) {
    return new LogRepository(repository);
  }

  private final FileSource repository;

  private LogRepository(final FileSource repository) {

    this.repository = repository;
  }

  public FileSource getRepository() {

    return repository;
  }
}
