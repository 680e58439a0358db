package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Sash;

/**
 * Composite that shows its first two children with a draggable sash between them, laid out by a
 * SashLayout. SWT.VERTICAL in the style stacks them top to bottom, otherwise they are side by side.
 * The ratio splits the space left over after both children's preferred sizes.
 */
final class SashComposite extends Composite {
   private final int orientation;
   private final SashLayout layout;
   private final Sash sash;
   private double ratio = 0.5;

   SashComposite(Composite parent, int style) {
      super(parent, style & ~(SWT.HORIZONTAL | SWT.VERTICAL));
      this.orientation = (style & SWT.VERTICAL) != 0 ? SWT.VERTICAL : SWT.HORIZONTAL;
      this.layout = new SashLayout();
      setLayout(this.layout);
      // Created first, so it is child 0 and the content children follow it.
      this.sash = new Sash(this, this.orientation == SWT.HORIZONTAL ? SWT.VERTICAL : SWT.HORIZONTAL);
      this.sash.addListener(SWT.Selection, new SashDragListener(this));
   }

   /**
    * SWT.HORIZONTAL (256) or SWT.VERTICAL (512).
    */
   public int getOrientation() {
      return this.orientation;
   }

   public Sash getSash() {
      return this.sash;
   }

   public Control getFirst() {
      return getContentChild(0);
   }

   public Control getSecond() {
      return getContentChild(1);
   }

   public double getRatio() {
      return this.ratio;
   }

   public void setRatio(double ratio) {
      this.ratio = ratio;
   }

   private Control getContentChild(int index) {
      int found = 0;
      Control[] children = getChildren();
      for (int i = 0; i < children.length; i++) {
         if (children[i] == this.sash) {
            continue;
         }
         if (found == index) {
            return children[i];
         }
         found++;
      }
      return null;
   }

   void onSashDragged(Event event) {
      // The layout hides the sash unless both children are visible, so both exist here.
      this.layout.dragSash(event, this);
      if (event.doit) {
         this.sash.setBounds(event.x, event.y, event.width, event.height);
      }
   }

   private static final class SashDragListener implements Listener {
      private final SashComposite owner;

      SashDragListener(SashComposite owner) {
         this.owner = owner;
      }

      public void handleEvent(Event event) {
         owner.onSashDragged(event);
      }
   }
}
