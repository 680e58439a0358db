package norterex;

/**
 * A single mutable slot, e.g. for a value a callback finds while walking. Starts with the value
 * given to the constructor, or null.
 */
public final class ResultHolder {
  private Object value;

  public ResultHolder() {
  }

  public ResultHolder(Object value) {
    this.value = value;
  }

  public Object get() {
    return value;
  }

  public void set(Object value) {
    this.value = value;
  }
}
