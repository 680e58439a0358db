/*
 * Holds a copy of a list of items and tells each registered observer, passing itself, whenever the
 * list is replaced.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class SelectionModel implements SelectionSource {

  private final Collection listeners;
  private final List items;

  public SelectionModel() {
      listeners = new ArrayList();
      items = new ArrayList();
  }

  public void setItems( List items ) {
    // Cleared before copying, so a null list throws only after the old items are gone.
    this.items.clear();
    this.items.addAll( items );
    notifyListeners();
  }

  public void addListener( SelectionObserver listener ) {
    if( listener == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else {
      listeners.add( listener );
    }
  }

  private void notifyListeners() {
    SelectionObserver listener;
    // The update clause calls each listener right after the body fetches it, so listeners run in
    // registration order.
    for( Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onSelectionChanged( this ) ) {
      listener = ( SelectionObserver )iterator.next();
    }
  }
}
