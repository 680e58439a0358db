package norterex;

/**
 * Walks the parts of a dock layout: single items, tab groups and nested layouts.
 */
interface ItemVisitor {

  void visitItem(ItemEntry item);

  void visitGroup(ItemGroup group);

  void visitLayout(DockLayout layout);
}
