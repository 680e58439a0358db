package norterex;

/**
 * Unchecked wrapper for a failure to read a repository, for callers that cannot throw the
 * checked exception.
 */
public class RepositoryAccessException extends RuntimeException {

    public RepositoryAccessException(Throwable cause) {
        super(cause);
    }
}
