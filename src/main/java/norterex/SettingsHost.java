package norterex;

/**
 * The window that shows settings pages; closing a page dismisses it.
 */
public interface SettingsHost {

  void dismiss();
}
