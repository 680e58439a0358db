package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The ref lanes of the rows of a ref table: one pair per ref name of the row.
 */
class RefLaneProvider implements LaneProvider {

   final RefTablePanel owner;

   RefLaneProvider(final RefTablePanel refTablePanel) {
      owner = refTablePanel;
   }

   /**
    * The row must be a NodeWrapper. Produces one pair per ref name, in the row's order, each
    * holding the label and its display name.
    */
   public List getLanes(final CommitRow row) {
      if (row == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }

      final List refNames = ((NodeWrapper) row).getRefNames();
      final List _names = new ArrayList(refNames.size());

      for (final Iterator iterator = refNames.iterator(); iterator.hasNext();) {
         final RefLabel2 name = (RefLabel2) iterator.next();
         _names.add(new RefPair(name, name.getDisplayName()));
      }

      return _names;
   }

}
