package norterex;

/**
 * Reading the refs of a repository, or the links between them, failed.
 */
public class RefReadException extends BaseAppException {

  public RefReadException(Throwable cause) {
    super(cause);
  }
}
