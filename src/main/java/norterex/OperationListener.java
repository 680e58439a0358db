package norterex;

/**
 * Told after every change of an operation model.
 */
public interface OperationListener {

  void onChanged();
}
