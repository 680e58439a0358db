package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An action of the three-way merge view, working on the view it was created for.
 */
public abstract class MergeViewAction extends ActionBase<ThreeWayMergeView> {

   protected MergeViewAction(@NotNull ThreeWayMergeView view) {
      super(view);
   }
}
