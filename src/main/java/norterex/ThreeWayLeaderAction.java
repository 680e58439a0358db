/*
 * Navigation action that moves the merge view forward or backward. It is enabled only while the
 * view reports it can move in that direction, and both calls use the stored view rather than the
 * context argument.
 */
package norterex;

public class ThreeWayLeaderAction extends MergeViewAction {
   private final ThreeWayMergeView view;
   private final boolean forward;

   public ThreeWayLeaderAction(ThreeWayMergeView view, boolean forward) {
      super(view);
      this.view = view;
      this.forward = forward;
   }

   @Override
   protected boolean isApplicable(ThreeWayMergeView context) {
      return this.view.canNavigate(this.forward);
   }

   @Override
   protected void execute(ThreeWayMergeView context) {
      this.view.navigate(this.forward);
   }
}
