/*
 * Supplies colors, border lines and inline decorations for one side of a three-way diff, chosen by
 * leftSide. It reads each line's ThreeWayBlock row from a RowModel and the DiffKind of that row's
 * block. Added and removed colors are swapped between the two sides, so the same block reads as
 * added on one side and removed on the other. Border colors appear only on the first and last rows
 * of a block, and they consult the neighbouring block through the shared DiffBlockList. Modified
 * and conflict blocks with inline changes get no background; getDecorations colors them per span
 * instead.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;

final class ThreeWayDiffPainter implements ColorProvider {
   private final boolean leftSide;
   private final DiffBlockList blocks;
   private final DiffColors colors;

   ThreeWayDiffPainter(boolean leftSide, @NotNull DiffBlockList blocks, @NotNull DiffColors colors) {
      if(blocks == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else if(colors == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      } else {
         this.leftSide = leftSide;
         this.blocks = blocks;
         this.colors = colors;
      }
   }

   @NotNull
   public ThreeWayBlock getData(int line, RowModel model) {
      int index;
      for(index = line; index >= 0; --index) {
         ThreeWayBlock row = (ThreeWayBlock)model.getRow(index);
         if(row != null) {
            ThreeWayBlock copy = new ThreeWayBlock((DiffBlock)row.getBlock());
            if(copy == null) {
               break;
            }

            return copy;
         }
      }

      // The backward search found nothing, so scan forward from the next line to the end of the
      // model.
      index = line + 1;

      while(true) {
         if(index < model.getRowCount()) {
            ThreeWayBlock row = (ThreeWayBlock)model.getRow(index);
            if(row == null) {
               ++index;
               continue;
            }

            row = new ThreeWayBlock((DiffBlock)row.getBlock());
            if(row == null) {
               break;
            }

            return row;
         }

         throw new CgRuntimeException();
      }

      throw new IllegalStateException("@NotNull method must not return null");
   }

   public Color getColor(int line, RowModel model, boolean focused) {
      ThreeWayBlock row = (ThreeWayBlock)model.getRow(line);
      if(row == null) {
         return null;
      } else {
         // Unchanged lines use the focus-dependent background. Added and removed swap colors by
         // side: for example, an added block is painted with the added color on the left and the
         // removed color on the right.
         DiffKind kind = (DiffKind)((DiffBlock)row.getBlock()).getKind();
         if(kind.isUnchanged()) {
            return focused?this.colors.getFocusedColor():this.colors.getUnfocusedColor();
         } else if(kind.isAdded()) {
            return this.leftSide?this.colors.getAddedColor():this.colors.getRemovedColor();
         } else if(kind.isRemoved()) {
            return this.leftSide?this.colors.getRemovedColor():this.colors.getAddedColor();
         } else if(kind.isModified()) {
            // When inline changes are present the row gets no background here, because
            // getDecorations colors the changed spans instead.
            return row.getInlineChanges() == null?this.colors.getModifiedColor():null;
         } else {
            return kind.isConflict()?(row.getInlineChanges() == null?this.colors.getConflictColor():null):null;
         }
      }
   }

   public Color getTopColor(int line, RowModel model) {
      ThreeWayBlock row = (ThreeWayBlock)model.getRow(line);
      if(row == null) {
         return null;
      } else {
         DiffBlock block = (DiffBlock)row.getBlock();
         if(block == null) {
            return null;
         } else if(row.isFirstRow(model, line)) {
            DiffBlock previous = (DiffBlock)this.blocks.getPrevious(block);
            if(previous != null && !((DiffKind)previous.getKind()).isUnchanged()) {
               if(((DiffKind)previous.getKind()).isConflict()) {
                  return this.colors.getConflictLineColor();
               } else {
                  return this.leftSide?this.colors.getRemovedLineColor():this.colors.getAddedLineColor();
               }
            } else {
               return this.getEdgeColor(block);
            }
         } else {
            return null;
         }
      }
   }

   public Color getBottomColor(int line, RowModel model) {
      ThreeWayBlock row = (ThreeWayBlock)model.getRow(line);
      if(row == null) {
         return null;
      } else {
         DiffBlock block = (DiffBlock)row.getBlock();
         if(block == null) {
            return null;
         } else if(row.isLastRow(model, line)) {
            DiffBlock next = (DiffBlock)this.blocks.getNext(block);
            if(next != null && !((DiffKind)next.getKind()).isUnchanged()) {
               if(((DiffKind)next.getKind()).isConflict()) {
                  return this.colors.getConflictLineColor();
               } else {
                  return this.leftSide?this.colors.getRemovedLineColor():this.colors.getAddedLineColor();
               }
            } else {
               return this.getEdgeColor(block);
            }
         } else {
            return null;
         }
      }
   }

   /**
    * Line color for a block's own kind. Unchanged and any other kind give null, so no border is
    * drawn.
    */
   private Color getEdgeColor(DiffBlock block) {
      DiffKind kind = (DiffKind)block.getKind();
      if(kind.isAdded()) {
         return this.leftSide?this.colors.getAddedLineColor():this.colors.getRemovedLineColor();
      } else if(kind.isRemoved()) {
         return this.leftSide?this.colors.getRemovedLineColor():this.colors.getAddedLineColor();
      } else if(kind.isModified()) {
         return this.colors.getModifiedLineColor();
      } else {
         return kind.isConflict()?this.colors.getConflictLineColor():null;
      }
   }

   /**
    * Each of these three accessors passes a color from DiffColors through, throwing
    * IllegalStateException when it is null.
    */
   @NotNull
   public Color getNormalColor() {
      Color color = this.colors.getNormalColor();
      if(color == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return color;
      }
   }

   @NotNull
   public Color getSelectedColor() {
      Color color = this.colors.getSelectedColor();
      if(color == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return color;
      }
   }

   @NotNull
   public Color getStateColor(boolean focused) {
      Color color = focused?this.colors.getFocusedColor():this.colors.getUnfocusedColor();
      if(color == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return color;
      }
   }

   @NotNull
   public List getDecorations(int line, RowModel model) {
      ThreeWayBlock row = (ThreeWayBlock)model.getRow(line);
      if(row == null) {
         List empty = Collections.emptyList();
         if(empty != null) {
            return empty;
         }
      } else {
         List changes = row.getInlineChanges();
         if(changes == null) {
            List empty = Collections.emptyList();
            if(empty != null) {
               return empty;
            }
         } else {
            DiffBlock block = (DiffBlock)row.getBlock();
            DiffKind kind = (DiffKind)block.getKind();
            // Decorations are built only for modified and conflict blocks; other kinds return an
            // empty list even when inline changes exist.
            if(kind.isModified() || kind.isConflict()) {
               ArrayList decorations = new ArrayList(changes.size());

               for(Span change : (List<Span>)changes) {
                  int start = change.getStart();
                  int end = change.getEnd();
                  // Each Span is paired with its counterpart through getNext. The left side takes
                  // its own length from the counterpart and the other length from the span; the
                  // right side does the reverse. Example on the left: a counterpart of length 0
                  // and a span of length 4 give ownLength 0, so the added colors apply.
                  int ownLength = this.leftSide?change.getNext().length():change.length();
                  int otherLength = this.leftSide?change.length():change.getNext().length();
                  Color color;
                  Color markerColor;
                  // A zero-length other side is checked first, so a span that is empty on both
                  // sides is colored as removed.
                  if(otherLength == 0) {
                     color = this.leftSide?this.colors.getRemovedLineColor():this.colors.getRemovedColor();
                     markerColor = this.colors.getRemovedColor();
                  } else if(ownLength == 0) {
                     color = this.leftSide?this.colors.getAddedColor():this.colors.getAddedLineColor();
                     markerColor = this.colors.getAddedColor();
                  } else {
                     color = markerColor = this.colors.getModifiedColor();
                  }

                  decorations.add(new StyleRange2(start, end, color, markerColor, change));
               }

               if(decorations != null) {
                  return decorations;
               }
            } else {
               List empty = Collections.emptyList();
               if(empty != null) {
                  return empty;
               }
            }
         }
      }

      throw new IllegalStateException("@NotNull method must not return null");
   }

   /**
    * Nothing to refresh, because every color is read from DiffColors on each call.
    */
   public void refresh() {
   }
}
