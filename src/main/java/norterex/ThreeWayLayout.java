/*
 * Arranges five subclass-built controls in one content composite according to a
 * ThreeWayLayoutMode, switching between two different structures. Three modes lay the controls
 * side by side with FormLayout, using two narrow gutters as boundaries. LEFT_RIGHT_MERGE instead
 * reparents the controls into a vertical SashForm, whose top half is a horizontal SashForm and
 * whose bottom half holds the merge control. Leaving that mode saves the sash weights, which are
 * restored on return. createHeader builds content and every control, so it must have run before
 * setLayoutMode does any work.
 */
package norterex;

import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

abstract class ThreeWayLayout extends CollapsiblePane {
   private Composite content;
   private SashForm verticalSash;
   private SashForm horizontalSash;
   private Control leftControl;
   private Control leftGutter;
   private Control mergeControl;
   private Control rightGutter;
   private Control rightControl;
   private Composite mergeComposite;
   private ThreeWayLayoutMode layoutMode;
   /**
    * Sash weights used the next time LEFT_RIGHT_MERGE is entered. They start as an even split and
    * are refreshed each time that mode is left.
    */
   private int[] verticalWeights = new int[]{1, 1};
   private int[] horizontalWeights = new int[]{1, 1};
   /**
    * Top and bottom insets for the visible gutters, never negative. In LEFT_RIGHT_MERGE they are
    * only kept, and they are applied on the next switch to a form mode.
    */
   private int topOffset;
   private int bottomOffset;

   protected abstract Control createLeftControl(@NotNull Composite parent);

   protected abstract Control createMergedControl(@NotNull Composite parent);

   protected abstract Control createRightControl(@NotNull Composite parent);

   protected abstract Control createBottomControl(@NotNull Composite parent);

   protected abstract Control createExtraControl(@NotNull Composite parent);

   protected abstract int getHorizontalIndent();

   protected ThreeWayLayout(@NotNull Composite parent, @NotNull ThreeWayLayoutMode layoutMode, boolean horizontalScrolling) {
      super(parent, horizontalScrolling);
      if(parent == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if(layoutMode == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         this.setLayoutMode(layoutMode);
      }
   }

   @Override
   protected final Control createHeader(Composite parent) {
      this.content = new Composite(this, 0);
      this.leftControl = this.createLeftControl(this.content);
      this.leftGutter = this.createMergedControl(this.content);
      this.mergeControl = this.createRightControl(this.content);
      this.rightGutter = this.createBottomControl(this.content);
      this.rightControl = this.createExtraControl(this.content);
      // 512 and 256 are SWT.VERTICAL and SWT.HORIZONTAL, so the vertical sash stacks the
      // horizontal sash above the merge composite.
      this.verticalSash = new SashForm(this.content, 512);
      this.horizontalSash = new SashForm(this.verticalSash, 256);
      this.mergeComposite = new Composite(this.verticalSash, 0);
      this.mergeComposite.setLayout(new GridLayout(1, false));
      return this.content;
   }

   public final void setLayoutMode(@NotNull ThreeWayLayoutMode mode) {
      if(mode == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if(this.layoutMode != mode) {
         if(mode == ThreeWayLayoutMode.LEFT_MERGE_RIGHT) {
            this.applyFormLayout();
         } else if(mode == ThreeWayLayoutMode.LEFT_MERGE) {
            this.updateLayout(true);
         } else if(mode == ThreeWayLayoutMode.MERGE_RIGHT) {
            this.updateLayout(false);
         } else {
            if(mode != ThreeWayLayoutMode.LEFT_RIGHT_MERGE) {
               // Any mode object other than the four constants is rejected.
               throw new CgRuntimeException();
            }

            this.applyGridLayout();
         }

         // layoutMode is updated only after the apply step, because saveWeightsAndDetach reads the
         // old mode to decide whether to save the sash weights.
         this.layoutMode = mode;
         this.content.layout();
         this.onLayoutChanged();
      }
   }

   @NotNull
   public final ThreeWayLayoutMode getLayoutMode() {
      ThreeWayLayoutMode mode = this.layoutMode;
      if(mode == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return mode;
      }
   }

   public final void setOffsets(int top, int bottom) {
      top = Math.max(0, top);
      bottom = Math.max(0, bottom);
      // Nothing happens when both clamped values are unchanged. Only gutters visible in the
      // current mode have their FormData adjusted; in LEFT_RIGHT_MERGE the values are just stored.
      if(this.topOffset != top || this.bottomOffset != bottom) {
         this.topOffset = top;
         this.bottomOffset = bottom;
         if(this.layoutMode == ThreeWayLayoutMode.LEFT_MERGE_RIGHT || this.layoutMode == ThreeWayLayoutMode.LEFT_MERGE) {
            this.setVerticalOffsets(this.leftGutter, top, bottom);
         }

         if(this.layoutMode == ThreeWayLayoutMode.LEFT_MERGE_RIGHT || this.layoutMode == ThreeWayLayoutMode.MERGE_RIGHT) {
            this.setVerticalOffsets(this.rightGutter, top, bottom);
         }

         this.content.layout();
      }
   }

   protected void onLayoutChanged() {
   }

   private void saveWeightsAndDetach() {
      // Weights are read only while the sashes are in use, before the controls leave them.
      if(this.layoutMode == ThreeWayLayoutMode.LEFT_RIGHT_MERGE) {
         this.verticalWeights = this.verticalSash.getWeights();
         this.horizontalWeights = this.horizontalSash.getWeights();
      }

      // Moves the three main controls back under content, undoing applyGridLayout's reparenting.
      // The sash tree is then hidden and its layout data cleared.
      this.leftControl.setParent(this.content);
      this.mergeControl.setParent(this.content);
      this.rightControl.setParent(this.content);
      this.verticalSash.setVisible(false);
      this.verticalSash.setLayoutData(null);
      this.leftGutter.moveBelow(this.leftControl);
      this.rightGutter.moveBelow(this.mergeControl);
   }

   private void clearLayoutData() {
      // Drops stale layout data, such as the GridData left by hideControl or applyGridLayout,
      // before FormData is assigned.
      for(Control control : new Control[]{this.leftControl, this.leftGutter, this.mergeControl, this.rightGutter, this.rightControl}) {
         control.setLayoutData(null);
      }
   }

   private void applyFormLayout() {
      this.content.setLayout(new FormLayout());
      this.saveWeightsAndDetach();
      this.clearLayoutData();
      this.leftControl.setVisible(true);
      this.leftGutter.setVisible(true);
      this.rightGutter.setVisible(true);
      this.rightControl.setVisible(true);
      FormDataBuilder builder = FormDataBuilder.create();
      // The left gutter sits around one third of the width, with offsets -46 and 24 (the ceiling
      // of 23.33). The builder is not reset before the right gutter, so its top, bottom and
      // spacing carry over, and only the horizontal fractions change to two thirds with -23 and
      // 46.
      builder.spacing(0).top(0, this.topOffset).bottom(100, -this.bottomOffset).leftFraction(1, 3, -46).rightFraction(1, 3, (int)Math.ceil(23.333_333_333_333_332D)).applyTo(this.leftGutter);
      builder.leftFraction(2, 3, -23).rightFraction(2, 3, 46).applyTo(this.rightGutter);
      builder.reset().spacing(0);
      // After reset, the main controls fill the height and attach to the gutters. The left control
      // runs up to the left gutter, the merge control sits between both gutters, and the right
      // control runs from the right gutter to the edge.
      builder.topToParent().bottomToParent().leftToParent().rightTo(this.leftGutter).applyTo(this.leftControl);
      builder.leftTo(this.leftGutter).rightTo(this.rightGutter).applyTo(this.mergeControl);
      builder.leftTo(this.rightGutter).rightToParent().applyTo(this.rightControl);
   }

   private void updateLayout(boolean mergeOnLeft) {
      this.content.setLayout(new FormLayout());
      this.saveWeightsAndDetach();
      this.clearLayoutData();
      // Two-pane modes show the merge control with only one neighbour. mergeOnLeft keeps the left
      // control and left gutter; otherwise the right gutter and right control are kept.
      this.leftControl.setVisible(mergeOnLeft);
      this.leftGutter.setVisible(mergeOnLeft);
      this.rightGutter.setVisible(!mergeOnLeft);
      this.rightControl.setVisible(!mergeOnLeft);
      if(mergeOnLeft) {
         this.layoutThreeControls(this.leftControl, this.leftGutter, this.mergeControl);
      } else {
         this.layoutThreeControls(this.mergeControl, this.rightGutter, this.rightControl);
      }

   }

   private void layoutThreeControls(Control left, Control gutter, Control right) {
      FormDataBuilder builder = FormDataBuilder.create();
      // The gutter is centered with offsets -35 and 35 around position 50 and carries the stored
      // top and bottom offsets. The two panes fill the rest of the width on either side.
      builder.spacing(0).top(0, this.topOffset).bottom(100, -this.bottomOffset).left(50, -35).right(50, 35).applyTo(gutter);
      builder.reset().spacing(0);
      builder.topToParent().bottomToParent().leftToParent().rightTo(gutter).applyTo(left);
      builder.leftTo(gutter).rightToParent().applyTo(right);
   }

   private void hideControl(Control control) {
      control.setVisible(false);
      GridData data = new GridData();
      // exclude keeps GridLayout from reserving space for the hidden gutter.
      data.exclude = true;
      control.setLayoutData(data);
   }

   private void applyGridLayout() {
      this.content.setLayout(new GridLayout(1, false));
      // 4 is SWT.FILL, so the sash tree and, below, the merge control fill all the space they are
      // given.
      this.verticalSash.setLayoutData(new GridData(4, 4, true, true));
      this.verticalSash.setVisible(true);
      this.leftControl.setParent(this.horizontalSash);
      this.rightControl.setParent(this.horizontalSash);
      this.mergeControl.setParent(this.mergeComposite);
      this.leftControl.setVisible(true);
      this.rightControl.setVisible(true);
      this.hideControl(this.leftGutter);
      this.hideControl(this.rightGutter);
      GridData data = new GridData(4, 4, true, true);
      data.horizontalIndent = this.getHorizontalIndent();
      this.mergeControl.setLayoutData(data);
      // Restores the weights saved by saveWeightsAndDetach, or the initial even split on first
      // entry.
      this.verticalSash.setWeights(this.verticalWeights);
      this.horizontalSash.setWeights(this.horizontalWeights);
   }

   private void setVerticalOffsets(Control control, int top, int bottom) {
      Assertions.assertTrue(this.layoutMode != ThreeWayLayoutMode.LEFT_RIGHT_MERGE);
      // Edits the existing FormData attachments in place. The cast needs FormData, which only the
      // form modes assign, hence the assertion. The bottom offset is negated because it is
      // measured up from the bottom edge.
      FormData layoutData = (FormData)control.getLayoutData();
      layoutData.top.offset = top;
      layoutData.bottom.offset = -bottom;
   }
}
