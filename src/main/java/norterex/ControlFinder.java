package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.SWTKeySupport;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers around controls: finding and focusing them, key bindings for actions, and the
 * clipboard. Must be used on the SWT thread.
 */
public final class ControlFinder {

  private static final String KEY_BINDINGS = "norterex.keyBindings";

  private ControlFinder() {
  }

  // Clipboard ==============================================================

  public static void copyToClipboard(@NotNull String text, @NotNull Display display) {
    Clipboard clipboard = new Clipboard(display);
    try {
      clipboard.setContents(new Object[] {text}, new Transfer[] {TextTransfer.getInstance()});
    }
    finally {
      clipboard.dispose();
    }
  }

  public static void copy(@NotNull String text, @NotNull Display display) {
    copyToClipboard(text, display);
  }

  public static void find(@NotNull String text, @NotNull Display display) {
    copyToClipboard(text, display);
  }

  public static void show(@NotNull String text, @NotNull Display display) {
    copyToClipboard(text, display);
  }

  // Key bindings ===========================================================

  /**
   * Performs the action when the key stroke is typed in the control.
   */
  public static void bindAction(@NotNull BaseAction action, @NotNull KeyStroke keyStroke, @NotNull Control control) {
    getBindings(control).put(action, keyStroke);
  }

  /**
   * Binds the action to its own key stroke; an action without one is not bound.
   */
  public static void installAction(@NotNull BaseAction action, @NotNull Control control) {
    KeyStroke keyStroke = action.getKeyStroke();
    if (keyStroke != null) {
      bindAction(action, keyStroke, control);
    }
  }

  public static void bindAction(@NotNull BaseAction action, @NotNull Control control) {
    installAction(action, control);
  }

  /**
   * Removes the key binding of the action from the control.
   */
  public static void registerAction(@NotNull BaseAction action, @NotNull Control control) {
    getBindings(control).remove(action);
  }

  private static Map<BaseAction, KeyStroke> getBindings(Control control) {
    KeyBindingListener listener = (KeyBindingListener)control.getData(KEY_BINDINGS);
    if (listener == null) {
      listener = new KeyBindingListener();
      control.setData(KEY_BINDINGS, listener);
      control.addListener(SWT.KeyDown, listener);
    }
    return listener.bindings;
  }

  private static final class KeyBindingListener implements Listener {
    final Map<BaseAction, KeyStroke> bindings = new HashMap<BaseAction, KeyStroke>();

    @Override
    public void handleEvent(Event event) {
      KeyStroke typed = SWTKeySupport.convertAcceleratorToKeyStroke(SWTKeySupport.convertEventToUnmodifiedAccelerator(event));
      for (Map.Entry<BaseAction, KeyStroke> entry : new ArrayList<Map.Entry<BaseAction, KeyStroke>>(bindings.entrySet())) {
        if (entry.getValue().equals(typed) && entry.getKey().isEnabled()) {
          event.doit = false;
          entry.getKey().performWithoutEvent();
          return;
        }
      }
    }
  }

  // Controls ===============================================================

  /**
   * All controls below the composite in depth-first order; with recursive false only its
   * children.
   */
  @NotNull
  public static List<Control> findControls(@NotNull Composite composite, boolean recursive) {
    List<Control> result = new ArrayList<Control>();
    collectControls(composite, recursive, result);
    return result;
  }

  private static void collectControls(Composite composite, boolean recursive, List<Control> result) {
    for (Control child : composite.getChildren()) {
      result.add(child);
      if (recursive && child instanceof Composite) {
        collectControls((Composite)child, true, result);
      }
    }
  }

  /**
   * The first enabled, visible control in or below the given one that can take the focus, or
   * null.
   */
  @Nullable
  public static Control findFocusable(@Nullable Control control) {
    if (control == null || control.isDisposed() || !control.isVisible() || !control.isEnabled()) {
      return null;
    }
    if (control instanceof Composite) {
      Control[] children = ((Composite)control).getChildren();
      if (children.length > 0) {
        for (Control child : children) {
          Control focusable = findFocusable(child);
          if (focusable != null) {
            return focusable;
          }
        }
        return null;
      }
      // A plain, empty composite has nothing to focus.
      if (control.getClass() == Composite.class) {
        return null;
      }
    }
    if (control instanceof Label || control instanceof ProgressBar || control instanceof Sash) {
      return null;
    }
    return control;
  }

  public static void setFocus(@NotNull Control control) {
    control.setFocus();
  }

  public static boolean isShowing(@NotNull Control control) {
    return !control.isDisposed() && control.isVisible();
  }

  public static void dispose(@NotNull Control[] controls) {
    for (Control control : controls) {
      if (!control.isDisposed()) {
        control.dispose();
      }
    }
  }

  /**
   * Sends a Modify event, as typing would, after the text was changed programmatically.
   */
  public static void notifyModified(@NotNull Text text) {
    text.notifyListeners(SWT.Modify, new Event());
  }

  /**
   * Lets the drop-down list of the combo show the given number of items.
   */
  public static void selectIndex(int count, @NotNull Combo combo) {
    combo.setVisibleItemCount(count);
  }

  /**
   * Makes the preferred width of the text fit the given number of average characters.
   */
  public static void setWidthInChars(int chars, @NotNull Text text) {
    GC gc = new GC(text);
    int charWidth;
    try {
      gc.setFont(text.getFont());
      charWidth = (int)Math.ceil(gc.getFontMetrics().getAverageCharacterWidth());
    }
    finally {
      gc.dispose();
    }
    Point size = text.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
    Point trim = text.computeSize(0, SWT.DEFAULT, true);
    Layouts.setPreferredSize(text, new Point(chars * charWidth + trim.x, size.y));
  }
}
