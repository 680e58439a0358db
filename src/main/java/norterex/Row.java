package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * One line of a diff view, belonging to a diff block. Consecutive rows of the same block form
 * that block's run of lines.
 */
public class Row {
   @NotNull
   private final DiffBlock block;
   private List inlineChanges;

   public Row(@NotNull DiffBlock block) {
      this.block = block;
   }

   @NotNull
   public DiffBlock getBlock() {
      return this.block;
   }

   /**
    * The changes within the line, or null when none were computed.
    */
   public List getInlineChanges() {
      return this.inlineChanges;
   }

   public void setInlineChanges(List inlineChanges) {
      this.inlineChanges = inlineChanges;
   }

   /**
    * Whether line is the first line of this row's block: the row above belongs to another block or
    * there is none.
    */
   public boolean isFirstRow(@NotNull RowModel model, int line) {
      return line <= 0 || !isSameBlock(model.getRow(line - 1));
   }

   /**
    * Whether line is the last line of this row's block: the row below belongs to another block or
    * there is none.
    */
   public boolean isLastRow(@NotNull RowModel model, int line) {
      return line + 1 >= model.getRowCount() || !isSameBlock(model.getRow(line + 1));
   }

   private boolean isSameBlock(Object other) {
      return other instanceof Row && ((Row)other).block == this.block;
   }
}
