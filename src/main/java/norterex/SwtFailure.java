package norterex;

/**
 * Unchecked failure for states the code does not expect; the two-argument form keeps the cause.
 */
public class SwtFailure extends RuntimeException {
  public SwtFailure() {
  }

  public SwtFailure(String message) {
    super(message);
  }

  public SwtFailure(String message, Throwable cause) {
    super(message, cause);
  }
}
