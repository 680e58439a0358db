package norterex;

/**
 * Puts an action on a tool bar as a tool item.
 */
public interface ToolItemBinder {

  void bind(ToolBarWrapper item, BaseAction action);
}
