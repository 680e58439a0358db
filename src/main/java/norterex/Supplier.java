package norterex;

/**
 * Creates a value on demand, e.g. through SwtThread.callSync on the SWT thread.
 */
public interface Supplier {
  Object get();
}
