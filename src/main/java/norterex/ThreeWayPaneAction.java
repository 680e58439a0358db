/*
 * Action that takes the left or right side's content into the merge, enabled by the matching
 * canTakeLeft or canTakeRight check. Both methods cast the context to ThreeWayMergeContext, so the
 * view passed in must implement that type.
 */
package norterex;

public class ThreeWayPaneAction extends MergeViewAction {
   private final boolean left;

   public ThreeWayPaneAction(ThreeWayMergeView view, boolean left) {
      super(view);
      this.left = left;
   }

   @Override
   protected boolean isApplicable(ThreeWayMergeView context) {
      return this.left?((ThreeWayMergeContext)context).canTakeLeft():((ThreeWayMergeContext)context).canTakeRight();
   }

   @Override
   protected void execute(ThreeWayMergeView context) {
      if(this.left) {
         ((ThreeWayMergeContext)context).takeLeft();
      } else {
         ((ThreeWayMergeContext)context).takeRight();
      }

   }
}
