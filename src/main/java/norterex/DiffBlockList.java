package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The blocks of a diff in the order they appear, with access to each block's neighbours.
 */
final class DiffBlockList {
   private final List blocks;

   public DiffBlockList(@NotNull List blocks) {
      this.blocks = new ArrayList(blocks);
   }

   /**
    * The block before the given one, or null for the first block or a block not in this list.
    */
   @Nullable
   public DiffBlock getPrevious(@NotNull DiffBlock block) {
      int index = this.blocks.indexOf(block);
      return index > 0 ? (DiffBlock)this.blocks.get(index - 1) : null;
   }

   /**
    * The block after the given one, or null for the last block or a block not in this list.
    */
   @Nullable
   public DiffBlock getNext(@NotNull DiffBlock block) {
      int index = this.blocks.indexOf(block);
      return index >= 0 && index + 1 < this.blocks.size() ? (DiffBlock)this.blocks.get(index + 1) : null;
   }
}
