package norterex;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes grid tracks of different {@link GridBuilder}s equally sized: each track registered here
 * takes the largest natural size of all of them, so e.g. label columns of several grids align.
 */
public final class GridSpacing {

  private final List<GridBuilder.Track> tracks = new ArrayList<GridBuilder.Track>();

  public GridSpacing() {
  }

  void register(GridBuilder.Track track) {
    tracks.add(track);
  }

  /**
   * The largest natural size of the registered tracks whose controls still exist.
   */
  int getSize() {
    int size = 0;
    for (GridBuilder.Track track : tracks) {
      if (!track.owner.isDisposed()) {
        size = Math.max(size, track.owner.computeNaturalSize(track));
      }
    }
    return size;
  }
}
