package norterex;

import org.eclipse.jface.bindings.keys.ParseException;
import java.util.Iterator;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Applies the accelerators of one view to its actions. An accelerator the user customized in the
 * binding source wins over the default the binding context gave the action id; an empty custom
 * value means the action has no accelerator.
 */
public final class BindingUpdater {

  private final BindingSource source;
  private final BindingContext context;

  public BindingUpdater(@NotNull BindingSource source, @NotNull BindingContext context) {
    this.source = source;
    this.context = context;
  }

  /**
   * Sets the accelerator of the action from its id. Actions without an id, and ids with neither a
   * custom nor a default accelerator, are left unchanged.
   */
  public void update(@NotNull BaseAction action) {
    final ActionId id = action.getId();
    if (id == null) {
      return;
    }
    if (source.hasAccelerator(id.toString())) {
      action.setKeyStroke(getCustomKeyStroke(id));
    } else if (context.hasDefault(id)) {
      action.setKeyStroke(context.getDefaultKeyStroke(id));
    }
  }

  /**
   * The id of the action that the key stroke is bound to, or null when it is bound to none.
   */
  @Nullable
  public ActionId getBinding(@NotNull KeyStroke keyStroke) {
    for (Iterator it = source.getKeys().iterator(); it.hasNext();) {
      final ActionId id = ActionId.of((String)it.next());
      if (keyStroke.equals(getCustomKeyStroke(id))) {
        return id;
      }
    }
    for (Iterator it = context.getIds().iterator(); it.hasNext();) {
      final ActionId id = (ActionId)it.next();
      if (!source.hasAccelerator(id.toString()) && keyStroke.equals(context.getDefaultKeyStroke(id))) {
        return id;
      }
    }
    return null;
  }

  /**
   * The accelerator the action of id gets: the custom one when stored, else the default.
   */
  @Nullable
  public KeyStroke getKeyStroke(@NotNull ActionId id) {
    if (source.hasAccelerator(id.toString())) {
      return getCustomKeyStroke(id);
    }
    return context.hasDefault(id) ? context.getDefaultKeyStroke(id) : null;
  }

  /**
   * Stores a custom accelerator for id; null stores that the action has none.
   */
  public void setKeyStroke(@NotNull ActionId id, @Nullable KeyStroke keyStroke) {
    source.setAccelerator(id.toString(), keyStroke != null ? keyStroke.format() : "");
  }

  /**
   * A stored value that cannot be parsed counts as no accelerator.
   */
  @Nullable
  private KeyStroke getCustomKeyStroke(@NotNull ActionId id) {
    final String value = source.getAccelerator(id.toString());
    if (value == null || value.length() == 0) {
      return null;
    }
    try {
      return KeyStroke.getInstance(value);
    }
    catch (ParseException e) {
      return null;
    }
  }
}
