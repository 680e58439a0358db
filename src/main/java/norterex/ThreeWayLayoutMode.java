/*
 * Closed set of four layout modes for ThreeWayLayout. The private constructor keeps these
 * constants the only instances, so modes are compared with ==.
 */
package norterex;

public class ThreeWayLayoutMode extends NamedConstant {
   public static final ThreeWayLayoutMode LEFT_MERGE_RIGHT = new ThreeWayLayoutMode("left-merge-right");
   public static final ThreeWayLayoutMode LEFT_MERGE = new ThreeWayLayoutMode("left-merge");
   public static final ThreeWayLayoutMode MERGE_RIGHT = new ThreeWayLayoutMode("merge-right");
   public static final ThreeWayLayoutMode LEFT_RIGHT_MERGE = new ThreeWayLayoutMode("left-right-merge");

   private ThreeWayLayoutMode(String name) {
      super(name);
   }
}
