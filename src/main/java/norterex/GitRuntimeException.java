/*
 * Unchecked exception that can wrap an underlying cause.
 */
package norterex;

public class GitRuntimeException extends RuntimeException {
  public GitRuntimeException() {
  }

  public GitRuntimeException(Throwable e) {
    super(e);
  }
}
