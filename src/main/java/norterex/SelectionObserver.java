package norterex;

/**
 * Callback invoked with the source whose selection changed.
 */
public interface SelectionObserver {

  void onSelectionChanged( SelectionSource selectionSource );

}
