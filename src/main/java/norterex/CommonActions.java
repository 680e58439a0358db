package norterex;

/**
 * Ids of the actions every window's menus offer.
 */
public final class CommonActions {
  public static final ActionId newProjectWindow = ActionId.create("newProjectWindow");
  public static final ActionId exit = ActionId.create("exit");
  public static final ActionId showToolbar = ActionId.create("showToolbar");

  private CommonActions() {
  }
}
